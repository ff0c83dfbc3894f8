package ly.img.android.pesdk.ui.model.state;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the layout id and text color picked last, so the next new text design reuses them. Both
 * stay null until set or first read.
 */
public class UiStateTextDesign extends ImglyState {

    private UiConfigTextDesign uiConfigTextDesign = null;


    private String layoutId = null;
    private Integer textColor = null;


    @Override
    protected void onBind(@NotNull @NonNull StateHandler stateHandler) {
        // Every getter falls back to this config, so it must be bound before either getter is
        // called.
        uiConfigTextDesign = stateHandler.getStateModel(UiConfigTextDesign.class);
    }

    /**
     * If no layout id was set, the default layout from the {@link UiConfigTextDesign} is used and kept.
     *
     * @return the id of the text design layout witch will be use be default.
     */
    @NonNull
    public String getLatestUsedLayoutId() {
        if (layoutId == null) {
            // The default is stored, not just returned, so later reads keep this value even if the
            // config default changes.
            layoutId = uiConfigTextDesign.getDefaultLayout();
        }

        return layoutId;
    }

    /**
     * To set the id of the new text layout.
     * If you set {@code null} and create a new text design the default layout from the
     * {@link UiConfigTextDesign} is used.
     */
    public UiStateTextDesign setLayoutId(@NonNull String layoutId) {
        // Overwrites the remembered layout, so the next new text design starts with this id.
        this.layoutId = layoutId;
        return this;
    }

    /**
     * To set the text color of the new text design sticker.
     * If you set {@code null} and create a new text design the default text color from the
     * {@link UiConfigTextDesign} is used.
     */
    public UiStateTextDesign setTextColor(Integer textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * If no text color was set, the default text color from the {@link UiConfigTextDesign} is used and kept.
     *
     * @return the text color witch will be use be default.
     */
    public int getLatestUsedTextColor() {
        if (textColor == null) {
            // Caching the default here means a later null from setTextColor is the only way to
            // pick up the config default again.
            textColor = uiConfigTextDesign.getDefaultTextColor();
        }
        return textColor;
    }

}
