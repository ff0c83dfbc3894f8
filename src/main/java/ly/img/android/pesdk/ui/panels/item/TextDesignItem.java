/*
 * A named design entry holding a layout id; getData looks that id up in an asset map, such as
 * AssetConfig's TextDesign map, and gives null when the id is absent.
 */
package ly.img.android.pesdk.ui.panels.item;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Map;

import ly.img.android.pesdk.backend.text_design.layout.TextDesign;

public class TextDesignItem extends AbstractItem {
    private final String id;

    public TextDesignItem(String id, @StringRes int name) {
        super(name);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public TextDesign getData(Map<String, TextDesign> assetMap) {
        return assetMap.get(id);
    }
}
