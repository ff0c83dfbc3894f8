package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public interface MainThreadRunnable extends Runnable {
    }

    /**
     * Runs at once when called on the main thread, else posts to the main looper.
     */
    public static void runOnMainThread(MainThreadRunnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread it runs before this returns; from other threads it runs later, in
            // post order.
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
