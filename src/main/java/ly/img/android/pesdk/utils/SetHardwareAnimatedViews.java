/*
 * Serves as an animator listener: on start each non-null view passed in gets a hardware layer, and
 * on end its layer type goes back to none, whatever type it had before.
 */
package ly.img.android.pesdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Puts the views on a hardware layer while the animation runs.
 */
public class SetHardwareAnimatedViews extends AnimatorListenerAdapter {
    private final View[] views;

    public SetHardwareAnimatedViews(View... views) {
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        setLayerType(View.LAYER_TYPE_HARDWARE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This also runs after a cancel, so the layer is dropped then too.
        setLayerType(View.LAYER_TYPE_NONE);
    }

    private void setLayerType(int layerType) {
        for (View view : views) {
            if (view != null) {
                view.setLayerType(layerType, null);
            }
        }
    }
}
