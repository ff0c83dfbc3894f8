/*
 * Keeps asset maps keyed by asset class, each mapping an id to an asset. On bind it fills the
 * TextDesign map with one TextDesign per item in UiConfigTextDesign's list, made under that item's
 * id.
 */
package ly.img.android.pesdk.backend.model.state;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.panels.item.TextDesignItem;

/**
 * The assets by type and id: a TextDesign for each design that UiConfigTextDesign lists.
 */
public class AssetConfig extends Settings {
    private final HashMap<Class<?>, Map<String, ?>> assetMaps = new HashMap<>();

    @Override
    protected void onBind(@NonNull StateHandler stateHandler) {
        HashMap<String, TextDesign> textDesigns = new HashMap<>();
        for (TextDesignItem item : stateHandler.getSettingsModel(UiConfigTextDesign.class).getTextDesignList()) {
            textDesigns.put(item.getId(), new TextDesign(item.getId()));
        }
        assetMaps.put(TextDesign.class, textDesigns);
    }

    @SuppressWarnings("unchecked")
    public <T> Map<String, T> getAssetMap(Class<T> assetClass) {
        // A class asked for the first time gets a new empty map that is stored, so callers never
        // get null and later puts land in the kept map.
        return (Map<String, T>) assetMaps.computeIfAbsent(assetClass, type -> new HashMap<>());
    }
}
