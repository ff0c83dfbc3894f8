/*
 * An option whose enabled flag can be set, starting true; when false, the adapter greys it and
 * ignores its taps.
 */
package ly.img.android.pesdk.ui.panels.item;

import androidx.annotation.StringRes;

public class ToggleOption extends OptionItem {
    private boolean enabled = true;

    public ToggleOption(int id, @StringRes int name) {
        super(id, name);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
