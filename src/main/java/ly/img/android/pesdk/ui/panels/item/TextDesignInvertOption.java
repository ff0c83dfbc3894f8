/*
 * An option whose highlight follows a stored inverted flag, starting false, so the adapter shows
 * it blue while setInvertedState(true) holds.
 */
package ly.img.android.pesdk.ui.panels.item;

import androidx.annotation.StringRes;

public class TextDesignInvertOption extends OptionItem {
    private boolean inverted;

    public TextDesignInvertOption(int id, @StringRes int name) {
        super(id, name);
    }

    public void setInvertedState(boolean inverted) {
        this.inverted = inverted;
    }

    @Override
    public boolean isHighlighted() {
        return inverted;
    }
}
