/*
 * A named item with an int id, such as the text-design panel's option constants.
 */
package ly.img.android.pesdk.ui.panels.item;

import androidx.annotation.StringRes;

public class OptionItem extends AbstractItem {
    private final int id;

    public OptionItem(int id, @StringRes int name) {
        super(name);
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
