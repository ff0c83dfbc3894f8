/*
 * Adds an edit-mode flag to layer settings; setting it stores the value and dispatches no event.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

public abstract class AbsLayerSettings extends Settings {
    private boolean inEditMode;

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }
}
