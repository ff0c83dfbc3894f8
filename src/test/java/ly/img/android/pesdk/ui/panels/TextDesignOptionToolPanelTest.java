/*
 * Robolectric tests that drive the text design option panel only through its views and shared
 * state. Each test gets a fresh StateHandler holding one selected text design layer. It opens or
 * attaches the panel into a FrameLayout, taps row items, and checks layer settings, history and
 * how the rows look. A row counts as highlighted by its background color and as enabled by its
 * text color. Many checks idle the main looper first, because the panel posts some of its updates
 * to run later.
 */
package ly.img.android.pesdk.ui.panels;

import static android.os.Looper.getMainLooper;
import static ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign;

@RunWith(RobolectricTestRunner.class)
public class TextDesignOptionToolPanelTest {
    /**
     * DESIGNS and QUICK are the view ids of the two rows. BLOCKS and RIBBON are TextDesign asset
     * ids, and TEXT_TOOL is the panel id expected after switching tools.
     */
    private static final int DESIGNS = R.id.optionList;
    private static final int QUICK = R.id.quickOptionList;
    private static final String BLOCKS = "imgly_text_design_blocks";
    private static final String RIBBON = "imgly_text_design_ribbon";
    private static final String TEXT_TOOL = "imgly_tool_text_design";

    /**
     * Field initializers run in declaration order, so layers and history exist before addLayer
     * runs for the layer field. JUnit builds a new instance for each test, so no state carries
     * over between tests.
     */
    private final StateHandler stateHandler = new StateHandler();
    private final LayerListSettings layers = stateHandler.getSettingsModel(LayerListSettings.class);
    private final HistoryState history = stateHandler.getStateModel(HistoryState.class);
    private final FrameLayout editor = new FrameLayout(RuntimeEnvironment.getApplication());
    private final TextDesignLayerSettings layer = addLayer(BLOCKS);
    private TextDesignOptionToolPanel panel;

    /**
     * Every added layer also becomes the selected one, so tests that need a different selection
     * reset it afterwards.
     */
    private TextDesignLayerSettings addLayer(String id) {
        TextDesignLayerSettings added = new TextDesignLayerSettings(new TextDesign(id));
        layers.addLayer(added);
        layers.setSelected(added);
        return added;
    }

    private UiStateMenu menu() {
        return stateHandler.getStateModel(UiStateMenu.class);
    }

    /**
     * Opening through the menu means the panel is the instance the menu created. The field is
     * replaced on each call, so a second open attaches a new panel.
     */
    private void open() {
        menu().openMainTool(TOOL_ID);
        panel = (TextDesignOptionToolPanel) menu().getCurrentTool();
        panel.attach(editor);
    }

    /**
     * Stores an undo step for history index 0 covering only LayerListSettings. Later checks of
     * hasUndoState(0) depend on this baseline.
     */
    private void saveEditorState() {
        history.save(0, new Class[]{LayerListSettings.class});
    }

    private static void idle(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Treats the last child of the editor as the panel view, so it must run after attach has added
     * it.
     */
    private View list(int listId) {
        return editor.getChildAt(editor.getChildCount() - 1).findViewById(listId);
    }

    private TextView item(int listId, int position) {
        // Positions index the children of the list's first child, so they match row order only
        // while every option is a direct child there.
        return (TextView) ((ViewGroup) ((ViewGroup) list(listId)).getChildAt(0)).getChildAt(position);
    }

    private void tap(int listId, int position) {
        item(listId, position).performClick();
    }

    private boolean highlighted(int listId, int position) {
        // Any background color other than this fixed one counts as highlighted. The background
        // must be a ColorDrawable.
        return ((ColorDrawable) item(listId, position).getBackground()).getColor() != 0xFF2B2B2B;
    }

    private boolean enabled(int option) {
        // Only exactly white text counts as enabled.
        return item(QUICK, option).getCurrentTextColor() == Color.WHITE;
    }

    @Test
    public void openShowsRowsForSelectedLayer() {
        // The stamp layer is added last and so is selected. Bringing the first layer to the front
        // leaves the selected layer below it, so to-front must be enabled. Inverting the stamp
        // should show the invert option highlighted.
        TextDesignLayerSettings below = addLayer("imgly_text_design_stamp@2");
        layers.bringLayerToFront(layer);
        below.setInverted(true);
        open();
        // Measuring at an exact width of 100 with an unbounded height, then laying out, gives a
        // 100-pixel viewport. After idling, the selected stamp item must lie fully inside the
        // list's scrolled range.
        editor.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        editor.layout(0, 0, 100, editor.getMeasuredHeight());
        idle(30);

        assertEquals("Blocks Ribbon Stamp", item(DESIGNS, 0).getText() + " " + item(DESIGNS, 1).getText() + " " + item(DESIGNS, 2).getText());
        assertTrue(highlighted(DESIGNS, 2) && !highlighted(DESIGNS, 0));
        View stamp = item(DESIGNS, 2);
        int scrollX = list(DESIGNS).getScrollX();
        assertTrue(stamp.getLeft() >= scrollX && stamp.getRight() <= scrollX + 100);
        assertEquals("Add", item(QUICK, OPTION_ADD).getText());
        assertTrue(highlighted(QUICK, OPTION_INVERT) && enabled(OPTION_TO_FRONT));
        // No history step exists yet, so undo and redo must both be disabled.
        assertFalse(enabled(OPTION_UNDO) || enabled(OPTION_REDO));
        assertEquals(View.VISIBLE, list(QUICK).getVisibility());
    }

    @Test
    public void openWithoutTextDesignLayerSelectsNothing() {
        layers.setSelected(null);
        open();
        assertFalse(highlighted(DESIGNS, 0) || highlighted(QUICK, OPTION_INVERT));
    }

    @Test
    public void openWithoutQuickOptionRow() {
        // The subclass removes the quick row before the panel's own setup runs. The panel must
        // still attach, and after 300 ms the design list must be fully opaque.
        panel = new TextDesignOptionToolPanel(stateHandler) {
            @Override
            protected void onAttached(Context context, @NonNull View panelView) {
                ((ViewGroup) panelView).removeView(panelView.findViewById(QUICK));
                super.onAttached(context, panelView);
            }
        };
        panel.attach(editor);
        idle(300);
        assertEquals(1f, list(DESIGNS).getAlpha(), 0f);
    }

    @Test
    public void refreshFollowsSelectedTextDesignLayer() {
        open();
        addLayer(RIBBON);
        // Refresh moves the highlight to the newly selected Ribbon layer. When nothing is
        // selected, refresh keeps the previous highlight at row 1.
        panel.refresh();
        assertTrue(highlighted(DESIGNS, 1));
        layers.setSelected(null);
        panel.refresh();
        assertTrue(highlighted(DESIGNS, 1));
    }

    @Test
    public void detachSavesOrRevertsChanges() {
        // Detaching with true rolls back the Ribbon choice, clears edit mode and leaves no undo
        // step. Detaching with false keeps the choice as a step, and undo(0) then restores Blocks.
        saveEditorState();
        layer.setInEditMode(true);
        open();
        tap(DESIGNS, 1);
        panel.detach(true);
        assertEquals(BLOCKS, layer.getStickerConfig().getId());
        assertFalse(layer.isInEditMode() || history.hasUndoState(0));
        open();
        tap(DESIGNS, 1);
        panel.detach(false);
        history.undo(0);
        assertEquals(BLOCKS, layer.getStickerConfig().getId());
    }

    @Test
    public void textDesignStateFallsBackToConfig() {
        // With nothing set, the state returns Blocks and white. The setters chain and override
        // both values.
        UiStateTextDesign state = stateHandler.getStateModel(UiStateTextDesign.class);
        assertEquals(BLOCKS, state.getLatestUsedLayoutId());
        assertEquals(Color.WHITE, state.getLatestUsedTextColor());
        state.setLayoutId(RIBBON).setTextColor(Color.RED);
        assertEquals(RIBBON, state.getLatestUsedLayoutId());
        assertEquals(Color.RED, state.getLatestUsedTextColor());
    }

    @Test
    public void chooseDesign() {
        open();
        tap(DESIGNS, 1);
        // assertSame checks that the layer holds the exact asset instance from the AssetConfig
        // map.
        assertSame(stateHandler.getSettingsModel(AssetConfig.class).getAssetMap(TextDesign.class).get(RIBBON), layer.getStickerConfig());
        assertEquals(RIBBON, stateHandler.getStateModel(UiStateTextDesign.class).getLatestUsedLayoutId());
        assertTrue(highlighted(DESIGNS, 1) && enabled(OPTION_UNDO));
        // Once Blocks is removed from the asset map, tapping its row leaves the layer on Ribbon.
        stateHandler.getSettingsModel(AssetConfig.class).getAssetMap(TextDesign.class).remove(BLOCKS);
        tap(DESIGNS, 0);
        assertEquals(RIBBON, layer.getStickerConfig().getId());
    }

    @Test
    public void invert() {
        open();
        tap(QUICK, OPTION_INVERT);
        assertTrue(layer.isInverted() && highlighted(QUICK, OPTION_INVERT));
    }

    @Test
    public void toFront() {
        // Ribbon is added on top, then the original layer is reselected so that to-front acts on
        // it. One undo after the second, disabled tap puts the layer back below. This shows the
        // disabled tap added no history step.
        addLayer(RIBBON);
        layers.setSelected(layer);
        open();
        tap(QUICK, OPTION_TO_FRONT);
        assertTrue(layers.isLayerAtTop(layer) && enabled(OPTION_UNDO));
        assertFalse(enabled(OPTION_TO_FRONT));
        tap(QUICK, OPTION_TO_FRONT);
        tap(QUICK, OPTION_UNDO);
        assertFalse(layers.isLayerAtTop(layer));
    }

    @Test
    public void delete() {
        saveEditorState();
        open();
        tap(QUICK, OPTION_DELETE);
        // Idling lets the deletion's posted work finish before the design tap. That tap must
        // neither reselect nor restore the removed layer.
        idle(30);
        tap(DESIGNS, 1);
        assertNull(layers.getSelected());
        assertFalse(layers.isLayerAtTop(layer));
        assertTrue(history.hasUndoState(0));
    }

    @Test
    public void undoAndRedo() {
        open();
        tap(DESIGNS, 1);
        tap(QUICK, OPTION_UNDO);
        assertEquals(BLOCKS, layer.getStickerConfig().getId());
        assertTrue(highlighted(DESIGNS, 0) && enabled(OPTION_REDO) && !enabled(OPTION_UNDO));
        tap(QUICK, OPTION_REDO);
        assertEquals(RIBBON, layer.getStickerConfig().getId());
        assertTrue(highlighted(DESIGNS, 1) && enabled(OPTION_UNDO) && !enabled(OPTION_REDO));
        // Undoing and then choosing a new design must discard the redo step.
        tap(QUICK, OPTION_UNDO);
        tap(DESIGNS, 2);
        assertFalse(enabled(OPTION_REDO));
    }

    @Test
    public void addOpensTextTool() {
        open();
        // Add switches the menu to the text tool and detaches this panel.
        tap(QUICK, OPTION_ADD);
        assertEquals(TEXT_TOOL, menu().getCurrentPanelData().id);
        assertFalse(panel.isAttached());
    }

    @Test
    public void doubleTapOpensTextToolAndHidesQuickOptions() {
        saveEditorState();
        open();
        // A double tap switches to the text tool, saves history index 0, and after idling hides
        // the quick row.
        stateHandler.dispatchEvent("EditorShowState.LAYER_DOUBLE_TAPPED", false);
        assertEquals(TEXT_TOOL, menu().getCurrentPanelData().id);
        assertTrue(history.hasUndoState(0));
        idle(30);
        assertEquals(View.INVISIBLE, list(QUICK).getVisibility());
    }

    @Test
    public void touchEndSavesOnlyWhileCurrentTool() {
        open();
        // The touch-end save is posted, so index 1 only gets an undo step after the looper runs.
        // Once the text sub tool is current, touch end must not save. The redo step still existing
        // after idling is how the test checks this.
        stateHandler.dispatchEvent("EditorShowState.LAYER_TOUCH_END", false);
        assertFalse(history.hasUndoState(1));
        idle(30);
        assertTrue(history.hasUndoState(1));
        history.undo(1);
        menu().openSubTool(TEXT_TOOL);
        stateHandler.dispatchEvent("EditorShowState.LAYER_TOUCH_END", false);
        idle(30);
        assertTrue(history.hasRedoState(1));
    }

    @Test
    public void eventsRunOnTheirThreads() throws InterruptedException {
        addLayer(RIBBON);
        layers.setSelected(layer);
        open();
        // Changes made on another thread update the design highlight by the time join returns. The
        // to-front state only changes after the main looper idles.
        Thread thread = new Thread(() -> {
            layers.bringLayerToFront(layer);
            layer.setStickerConfig(new TextDesign(RIBBON));
        });
        thread.start();
        thread.join();
        assertTrue(highlighted(DESIGNS, 1) && enabled(OPTION_TO_FRONT));
        idle(0);
        assertFalse(enabled(OPTION_TO_FRONT));
    }

    @Test
    public void initCallUpdatesFromExistingStatesOnly() {
        addLayer(RIBBON);
        layers.setSelected(layer);
        // A panel built directly instead of through the menu still reads the existing states on
        // attach. To-front is enabled because Ribbon is on top, and undo is disabled because no
        // history exists.
        panel = new TextDesignOptionToolPanel(stateHandler);
        panel.attach(editor);
        assertTrue(enabled(OPTION_TO_FRONT));
        assertFalse(enabled(OPTION_UNDO));
        idle(30);
        assertEquals(View.VISIBLE, list(QUICK).getVisibility());
    }

    @Test
    public void revertedToolStackChangeIsDropped() {
        open();
        idle(30);
        list(QUICK).setVisibility(View.INVISIBLE);
        // An event dispatched with true is ignored, so the hidden quick row stays hidden.
        // Dispatching with false shows the row again.
        stateHandler.dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", true);
        idle(30);
        assertEquals(View.INVISIBLE, list(QUICK).getVisibility());
        stateHandler.dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false);
        idle(30);
        assertEquals(View.VISIBLE, list(QUICK).getVisibility());
    }
}
