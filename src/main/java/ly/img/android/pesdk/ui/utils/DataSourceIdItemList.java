/*
 * A list of design items that finds the first item whose id equals the given one by a linear scan,
 * or gives null.
 */
package ly.img.android.pesdk.ui.utils;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import ly.img.android.pesdk.ui.panels.item.TextDesignItem;

public class DataSourceIdItemList<T extends TextDesignItem> extends ArrayList<T> {

    @Nullable
    public T findById(String id) {
        for (T item : this) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }
}
