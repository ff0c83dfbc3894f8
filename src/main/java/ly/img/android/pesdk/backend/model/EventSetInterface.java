package ly.img.android.pesdk.backend.model;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

public interface EventSetInterface {

    interface TimeOutCallback {
        void onTimeOut(EventSetInterface caller, Object rawObject);
    }

    <T extends ImglyState> T getStateModel(Class<T> stateClass);

    /**
     * StateHandler calls back on the main looper after ms milliseconds, passing rawObject through.
     */
    void setTimeOut(int ms, Object rawObject, TimeOutCallback callback);

    /**
     * @return true when the state that the event's prefix names exists.
     */
    boolean hasInitCall(String event);
}
