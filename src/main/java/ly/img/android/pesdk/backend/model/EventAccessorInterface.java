/*
 * Supplies, per event name, the calls a bound object runs on the dispatching thread, on the main
 * thread or on a new thread, plus one init call.
 */
package ly.img.android.pesdk.backend.model;

import androidx.annotation.NonNull;

import java.util.Map;

public interface EventAccessorInterface {

    interface Call {
        void call(EventSetInterface caller, Object rawObject, boolean isRevert);
    }

    @NonNull
    Map<String, Call> getSynchronyCalls();

    @NonNull
    Map<String, Call> getMainThreadCalls();

    @NonNull
    Map<String, Call> getWorkerThreadCalls();

    @NonNull
    Call getInitCall();
}
