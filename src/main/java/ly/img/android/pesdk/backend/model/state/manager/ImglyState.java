/*
 * Links each state to its StateHandler and sends its events there. bindStateHandler stores the
 * handler before onBind runs, so subclasses can use getStateHandler inside onBind.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import androidx.annotation.NonNull;

/**
 * Base of every state. It tells its handler of its events as "SimpleClassName.EVENT".
 */
public abstract class ImglyState {
    private StateHandler stateHandler;

    public void bindStateHandler(@NonNull StateHandler stateHandler) {
        this.stateHandler = stateHandler;
        onBind(stateHandler);
    }

    protected void onBind(@NonNull StateHandler stateHandler) {
    }

    protected StateHandler getStateHandler() {
        return stateHandler;
    }

    protected void dispatchEvent(String event) {
        dispatchEvent(event, false);
    }

    protected void dispatchEvent(String event, boolean isRevert) {
        // Before binding, events are dropped without notice.
        if (stateHandler != null) {
            stateHandler.dispatchEvent(getClass().getSimpleName() + "." + event, isRevert);
        }
    }
}
