/*
 * Holds the ordered layers and the selected layer, dispatching LAYER_LIST on list changes and
 * SELECTED_LAYER on selection changes. Its save state records every layer with that layer's own
 * save state, in order, plus the selection, so a revert rebuilds the order and the selection and
 * reverts each layer too.
 */
package ly.img.android.pesdk.backend.model.state;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * The layers in drawing order, the last on top, and the selected one.
 */
public class LayerListSettings extends Settings {
    private final ArrayList<AbsLayerSettings> layers = new ArrayList<>();
    private AbsLayerSettings selected;

    public void addLayer(AbsLayerSettings layer) {
        // Binds the layer to this handler before adding it, so the layer's own events, such as
        // CONFIG, reach the handler.
        layer.bindStateHandler(getStateHandler());
        layers.add(layer);
        dispatchEvent("LAYER_LIST");
    }

    public void removeLayer(AbsLayerSettings layer) {
        layers.remove(layer);
        dispatchEvent("LAYER_LIST");
        // The selection is cleared after LAYER_LIST, so removing the selected layer sends a second
        // event, SELECTED_LAYER.
        if (selected == layer) {
            setSelected(null);
        }
    }

    public void bringLayerToFront(AbsLayerSettings layer) {
        // Remove then add moves the layer to the end, which is the top; a layer not yet in the
        // list is just added.
        layers.remove(layer);
        layers.add(layer);
        dispatchEvent("LAYER_LIST");
    }

    public boolean isLayerAtTop(@Nullable AbsLayerSettings layer) {
        // Compared by identity; an empty list gives false even for null.
        return !layers.isEmpty() && layers.get(layers.size() - 1) == layer;
    }

    @Nullable
    public AbsLayerSettings getSelected() {
        return selected;
    }

    public void setSelected(@Nullable AbsLayerSettings layer) {
        selected = layer;
        dispatchEvent("SELECTED_LAYER");
    }

    private static class SaveState {
        /**
         * LinkedHashMap keeps the layer order for revert; keys are the layer objects themselves,
         * so a revert puts back the same instances.
         */
        final LinkedHashMap<AbsLayerSettings, Object> layers = new LinkedHashMap<>();
        AbsLayerSettings selected;
    }

    @Override
    public Object createSaveState() {
        SaveState saveState = new SaveState();
        for (AbsLayerSettings layer : layers) {
            saveState.layers.put(layer, layer.createSaveState());
        }
        saveState.selected = selected;
        return saveState;
    }

    @Override
    public void revertState(Object saveState) {
        SaveState state = (SaveState) saveState;
        layers.clear();
        layers.addAll(state.layers.keySet());
        selected = state.selected;
        for (Map.Entry<AbsLayerSettings, Object> layer : state.layers.entrySet()) {
            layer.getKey().revertState(layer.getValue());
        }
        // Both are dispatched as reverts, and only after every layer is reverted.
        dispatchEvent("LAYER_LIST", true);
        dispatchEvent("SELECTED_LAYER", true);
    }
}
