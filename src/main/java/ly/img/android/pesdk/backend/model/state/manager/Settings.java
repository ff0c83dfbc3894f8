package ly.img.android.pesdk.backend.model.state.manager;

/**
 * A state kept as settings. Those that a history step saves override both methods.
 */
public abstract class Settings extends ImglyState {

    /**
     * Null by default, so a history step saves nothing for a class that does not override this.
     */
    public Object createSaveState() {
        return null;
    }

    /**
     * Puts back the values of createSaveState and dispatches the changes as reverts.
     */
    public void revertState(Object saveState) {
    }
}
