package ly.img.android.pesdk.ui.panels.item;

import androidx.annotation.StringRes;

/**
 * An entry of a list row, shown by its name.
 */
public abstract class AbstractItem {
    @StringRes
    private final int name;

    protected AbstractItem(@StringRes int name) {
        this.name = name;
    }

    @StringRes
    public int getName() {
        return name;
    }

    /**
     * @return false while turned off: the item shows greyed and takes no taps.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * Highlighted items show like the selected one.
     */
    public boolean isHighlighted() {
        return false;
    }
}
