/*
 * Holds one text-design layer's design, seed and inverted flag. Only a design change dispatches
 * CONFIG; seed and inverted change silently until a revert restores all three and dispatches
 * CONFIG as a revert.
 */
package ly.img.android.pesdk.backend.model.state.layer;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;

public class TextDesignLayerSettings extends AbsLayerSettings {
    private TextDesign stickerConfig;
    private long seed;
    private boolean inverted;

    public TextDesignLayerSettings(TextDesign textDesign) {
        stickerConfig = textDesign;
    }

    public TextDesign getStickerConfig() {
        return stickerConfig;
    }

    public void setStickerConfig(TextDesign textDesign) {
        stickerConfig = textDesign;
        dispatchEvent("CONFIG");
    }

    /**
     * Seeds the random arrangement of the text in the design.
     */
    public void setSeed(long seed) {
        this.seed = seed;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    @Override
    public Object createSaveState() {
        // Order is design, seed, inverted, and revertState reads them by these indexes; seed and
        // inverted are boxed to Long and Boolean.
        return new Object[]{stickerConfig, seed, inverted};
    }

    @Override
    public void revertState(Object saveState) {
        Object[] values = (Object[]) saveState;
        stickerConfig = (TextDesign) values[0];
        // These casts undo the boxing done in createSaveState.
        seed = (Long) values[1];
        inverted = (Boolean) values[2];
        dispatchEvent("CONFIG", true);
    }
}
