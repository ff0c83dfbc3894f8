/*
 * Tool panel that lists text design layouts and a row of quick options for the selected text
 * design layer. onAttached builds both adapters from UiConfigTextDesign, caches the selected layer
 * when it is a TextDesignLayerSettings, and marks its layout in the list. Handlers wired through
 * @OnEvent keep the selection, the undo/redo and to-front enablement, and the visibility of the
 * quick options in line with state changes. A layout click swaps the layer's sticker config and
 * records the layout id in UiStateTextDesign, while a quick-option click dispatches by numeric id.
 * Most edits are recorded through saveLocalState, but deleting and double-tap editing call
 * saveEndState.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ly.img.android.pesdk.annotations.OnEvent;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption;
import ly.img.android.pesdk.ui.panels.item.TextDesignItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.text_design.R;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews;

public class TextDesignOptionToolPanel extends AbstractToolPanel {
    public static final String TOOL_ID = "imgly_tool_text_design_options";
    private static final int LAYOUT = R.layout.imgly_panel_tool_text_design_option;

    /**
     * These ids are compared with OptionItem.getId() in OptionItemClickListener and the enablement
     * handlers; a quick option whose id matches none of them does nothing when clicked.
     */
    public static final int OPTION_INVERT = 0x00;
    public static final int OPTION_TO_FRONT = 0x01;
    public static final int OPTION_DELETE = 0x02;
    public static final int OPTION_UNDO = 0x03;
    public static final int OPTION_REDO = 0x04;
    public static final int OPTION_ADD = 0x05;

    private HorizontalListView optionsListView;
    private HorizontalListView quickOptionListView;
    private DataSourceListAdapter listAdapter;
    private DataSourceIdItemList<TextDesignItem> textDesignList;

    private UiStateTextDesign uiStateTextDesign;

    /**
     * Field initializers run after super(stateHandler) returns, so getStateHandler() is already
     * usable here.
     */
    private LayerListSettings layerSettings = getStateHandler().getSettingsModel(LayerListSettings.class);
    private UiConfigTextDesign uiConfig = getStateHandler().getSettingsModel(UiConfigTextDesign.class);
    private AssetConfig assetConfig = getStateHandler().getSettingsModel(AssetConfig.class);

    /**
     * Cached selected text design layer, assigned only in onAttached and refresh; it stays null
     * while no text design is selected and is what setSelection and setInvertedBackground work on.
     */
    private TextDesignLayerSettings currentDesignSettings;
    private ArrayList<OptionItem> quickOptionList;

    private DataSourceListAdapter quickListAdapter;

    @Keep
    public TextDesignOptionToolPanel(@NonNull StateHandler stateHandler) {
        super(stateHandler);

        uiStateTextDesign = getStateHandler().getStateModel(UiStateTextDesign.class);
    }

    @OnEvent(value = "EditorShowState.LAYER_TOUCH_END", triggerDelay = 30)
    void saveHistoryOnTouchEnd(UiStateMenu menuState) {
        // History is saved only when this panel class is the menu's current panel, so touch-ends
        // while another panel is on top are ignored.
        if (menuState.getCurrentPanelData().panelClass == getClass()) {
            saveLocalState();
        }
    }

    @Override
    @Nullable
    protected Class<? extends Settings>[] getHistorySettings() {
        // Local undo/redo for this panel covers only LayerListSettings.
        return new Class[]{
                LayerListSettings.class
        };
    }

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(Context context, @NonNull View panelView) {
        super.onAttached(context, panelView);


        // The list must be loaded before setSelection below, which looks items up in it by id.
        textDesignList = uiConfig.getTextDesignList();
        optionsListView = panelView.findViewById(ly.img.android.pesdk.ui.R.id.optionList);
        quickOptionListView = panelView.findViewById(R.id.quickOptionList);

        listAdapter = new DataSourceListAdapter();
        listAdapter.setData(textDesignList);
        listAdapter.setOnItemClickListener(new TextDesignClickListener());

        // currentDesignSettings stays null if the selected layer is not a text design.
        // setSelection then does nothing, and the invert loop below is skipped.
        if (layerSettings.getSelected() instanceof TextDesignLayerSettings) {
            currentDesignSettings = (TextDesignLayerSettings) layerSettings.getSelected();
        }

        setSelection();


        // The quick option row is optional in the layout; without it quickOptionList stays null
        // and onHistoryChanged and onLayerOrderChange return early.
        if (quickOptionListView != null) {
            quickOptionList = createQuickOptionList();

            quickListAdapter = new DataSourceListAdapter();
            quickListAdapter.setData(quickOptionList);
            quickListAdapter.setOnItemClickListener(new OptionItemClickListener());
            quickOptionListView.setAdapter(quickListAdapter);

            // Starts the invert toggle in the layer's current inverted state, so the toggle
            // matches what is drawn.
            for (OptionItem option : quickOptionList) {
                if (option instanceof TextDesignInvertOption && currentDesignSettings != null) {
                    TextDesignInvertOption textDesignInvertOption = (TextDesignInvertOption) option;
                    textDesignInvertOption.setInvertedState(currentDesignSettings.isInverted());
                }
            }

        }

        if (optionsListView != null) {
            optionsListView.setAdapter(listAdapter);
        }


    }

    @OnEvent({"TextDesignLayerSettings.CONFIG"})
    protected void setSelection() {
        if (currentDesignSettings != null) {
            // The sticker id is looked up without its version, so any version of a layout selects
            // the same list entry.
            String id = currentDesignSettings.getStickerConfig().getIdWithoutVersion();

            TextDesignItem item = textDesignList.findById(id);
            listAdapter.setSelection(item);

            optionsListView.scrollItemToVisibleArea(item);
        }
    }

    @Override
    protected int onBeforeDetach(@NonNull View panelView, boolean revertChanges) {
        // Reads the selection fresh rather than using the cached field, and takes the layer out of
        // edit mode before the base class detaches.
        AbsLayerSettings currentTextDesignSettings = getCurrentTextDesignSettings();
        if (currentTextDesignSettings != null) {
            currentTextDesignSettings.setInEditMode(false);
        }
        return super.onBeforeDetach(panelView, revertChanges);
    }

    /**
     * Overridable hook; by default it returns the configured list from UiConfigTextDesign.
     */
    protected ArrayList<OptionItem> createQuickOptionList() {
        return uiConfig.getQuickOptionList();
    }

    @Override
    @NonNull
    protected Animator createShowAnimator(@NonNull View panelView) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both lists fade in and slide up from their own height, so a list 120 px tall moves from
        // translationY 120 to 0 over the 300 ms duration.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(optionsListView, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(optionsListView, View.TRANSLATION_Y, optionsListView.getHeight(), 0f)
        );
        if (quickOptionListView != null) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(quickOptionListView, View.ALPHA, 0f, 1f),
                    ObjectAnimator.ofFloat(quickOptionListView, View.TRANSLATION_Y, quickOptionListView.getHeight(), 0f)
            );
        }
        animatorSet.addListener(new SetHardwareAnimatedViews(optionsListView, quickOptionListView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @NonNull
    @Override
    protected Animator createExitAnimator(@NonNull View panelView) {
        AnimatorSet animatorSet = new AnimatorSet();
        // On exit the whole panel fades out and moves down by the options list's height, not by
        // its own height.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, 0f, optionsListView.getHeight())
        );
        animatorSet.addListener(new SetHardwareAnimatedViews(panelView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    protected void onDetached() {
    }

    public void refresh() {
        // Unlike onAttached, a selection that is not a text design leaves the cached settings
        // unchanged.
        if (layerSettings.getSelected() instanceof TextDesignLayerSettings) {
            currentDesignSettings = (TextDesignLayerSettings) layerSettings.getSelected();
            setSelection();
        }
    }


    protected UiStateMenu getMenuState() {
        return getStateHandler().getStateModel(UiStateMenu.class);
    }

    @SuppressWarnings("WeakerAccess")
    @MainThread
    protected void openTextEdit() {
        // Opens the text design tool as a sub tool on top of this panel, unlike addTextDesign,
        // which opens it as a main tool.
        getMenuState().openSubTool("imgly_tool_text_design");
    }

    @SuppressWarnings("WeakerAccess")
    @MainThread
    @OnEvent(value = "EditorShowState.LAYER_DOUBLE_TAPPED", doInitCall = false)
    protected void onDoubleTapped() {
        // The isAttached guard ignores double taps that arrive after the panel has detached.
        if (isAttached()) {
            saveEndState();
            openTextEdit();
        }
    }

    @MainThread
    @OnEvent({"HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED"})
    protected void onHistoryChanged(HistoryState historyState) {
        if (quickOptionList == null) {
            return;
        }

        for (OptionItem option : quickOptionList) {
            if (option instanceof ToggleOption) {
                ToggleOption quickOption = (ToggleOption) option;
                if (quickOption.getId() == OPTION_REDO || quickOption.getId() == OPTION_UNDO) {
                    // Redo is enabled only when hasRedoState(1) and undo only when
                    // hasUndoState(1); after one edit with nothing undone, undo is enabled and
                    // redo is disabled.
                    quickOption.setEnabled(quickOption.getId() == OPTION_REDO && historyState.hasRedoState(1) || quickOption.getId() == OPTION_UNDO && historyState.hasUndoState(1));
                }
                assert quickListAdapter != null;
                // Every ToggleOption is redrawn, not just undo and redo.
                quickListAdapter.invalidateItem(quickOption);
            }

        }
    }

    @MainThread
    @OnEvent({"LayerListSettings.LAYER_LIST", "LayerListSettings.SELECTED_LAYER"})
    protected void onLayerOrderChange() {
        if (quickOptionList == null) {
            return;
        }

        for (OptionItem option : quickOptionList) {
            if (option instanceof ToggleOption) {
                ToggleOption quickOption = (ToggleOption) option;
                if (quickOption.getId() == OPTION_TO_FRONT) {
                    // To-front is disabled when the selected layer is already the top layer.
                    quickOption.setEnabled(!layerSettings.isLayerAtTop(layerSettings.getSelected()));
                }
                assert quickListAdapter != null;
                quickListAdapter.invalidateItem(quickOption);
            }

        }
    }


    @MainThread
    @OnEvent(value = "UiStateMenu.TOOL_STACK_CHANGED", triggerDelay = 30, ignoreReverts = true)
    public void changeQuickOptionVisibility(UiStateMenu menuState) {
        if (quickOptionListView != null) {
            // INVISIBLE keeps the row's space in the layout; the row shows only while this panel
            // is the current tool.
            quickOptionListView.setVisibility(menuState.getCurrentTool() == this ? View.VISIBLE : View.INVISIBLE);
        }
    }


    public class OptionItemClickListener implements DataSourceListAdapter.OnItemClickListener<OptionItem> {
        @Override
        @MainThread
        public void onItemClick(OptionItem entity) {
            // Ids outside the six constants fall through the switch without doing anything.
            switch (entity.getId()) {
                case OPTION_INVERT:
                    setInvertedBackground((TextDesignInvertOption) entity);
                    break;
                case OPTION_TO_FRONT:
                    bringStickerToFront();
                    break;
                case OPTION_DELETE:
                    deleteTextDesign();
                    break;
                case OPTION_UNDO:
                    undoLocalState();
                    break;
                case OPTION_REDO:
                    redoLocalState();
                    break;
                case OPTION_ADD:
                    addTextDesign();
                    break;
            }
        }
    }

    public class TextDesignClickListener implements DataSourceListAdapter.OnItemClickListener<TextDesignItem> {
        @Override
        @MainThread
        public void onItemClick(TextDesignItem entity) {

            // This local name hides the LayerListSettings field for the rest of the method.
            TextDesignLayerSettings layerSettings = getCurrentTextDesignSettings();

            // Resolves the item against the registered TextDesign assets; if either the asset or
            // the selected layer is missing, the click does nothing.
            TextDesign textDesign = entity.getData(assetConfig.getAssetMap(TextDesign.class));

            if (layerSettings != null && textDesign != null) {
                // Storing the id makes UiStateTextDesign.getLatestUsedLayoutId return this layout
                // for the next new design, and the new nanoTime seed gives the layer a fresh seed
                // value.
                uiStateTextDesign.setLayoutId(textDesign.getId());
                layerSettings.setStickerConfig(textDesign);
                layerSettings.setSeed(System.nanoTime());
                saveLocalState();
            }
        }
    }


    @Nullable
    public TextDesignLayerSettings getCurrentTextDesignSettings() {
        // Always reads the live selection, so it can differ from the cached currentDesignSettings.
        AbsLayerSettings layerSetting = layerSettings.getSelected();
        if (layerSetting instanceof TextDesignLayerSettings) {
            return (TextDesignLayerSettings) layerSetting;
        }
        return null;
    }

    public void deleteTextDesign() {
        TextDesignLayerSettings currentTextDesignSettings = getCurrentTextDesignSettings();
        if (currentTextDesignSettings != null) {
            layerSettings.removeLayer(currentTextDesignSettings);
            // Removing the layer ends the edit, so this uses saveEndState rather than
            // saveLocalState.
            saveEndState();
        }
    }

    @MainThread
    public void addTextDesign() {
        // Opens the text design tool as a main tool to start a new design, instead of editing the
        // selected one.
        getMenuState().openMainTool("imgly_tool_text_design");
    }

    public void bringStickerToFront() {
        TextDesignLayerSettings currentTextDesignSettings = getCurrentTextDesignSettings();
        if (currentTextDesignSettings != null) {
            layerSettings.bringLayerToFront(currentTextDesignSettings);
            saveLocalState();
        }
    }

    public void setInvertedBackground(TextDesignInvertOption optionItem) {
        // Flips the cached layer's inverted flag, copies the new value onto the toggle, and then
        // redraws that single item.
        currentDesignSettings.setInverted(!currentDesignSettings.isInverted());
        optionItem.setInvertedState(currentDesignSettings.isInverted());

        quickListAdapter.invalidateItem(optionItem);
    }
}
