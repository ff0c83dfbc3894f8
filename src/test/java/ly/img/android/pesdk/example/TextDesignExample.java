/*
 * Drives the text-design options panel under Robolectric and prints, after opening and after each
 * tap, the layer's design id, its inverted flag and whether local undo and redo are available.
 * Nothing is asserted; the run passes unless a step throws.
 */
package ly.img.android.pesdk.example;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel;

/**
 * Does the editor's part: opens the options panel on a new text design layer and taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class TextDesignExample {
    /**
     * One handler serves the whole run; every state below comes from it, so the panel sees the
     * same layer list and history.
     */
    private final StateHandler stateHandler = new StateHandler();
    private final FrameLayout editor = new FrameLayout(RuntimeEnvironment.getApplication());
    private final TextDesignLayerSettings layer = new TextDesignLayerSettings(new TextDesign("imgly_text_design_blocks"));

    @Test
    public void run() {
        LayerListSettings layers = stateHandler.getSettingsModel(LayerListSettings.class);
        // addLayer binds the layer to the handler, so its CONFIG events get dispatched.
        layers.addLayer(layer);
        layers.setSelected(layer);
        UiStateMenu menu = stateHandler.getStateModel(UiStateMenu.class);
        menu.openMainTool(TextDesignOptionToolPanel.TOOL_ID);
        // getCurrentTool is non-null only because this tool id maps to a panel class in
        // UiStateMenu.
        menu.getCurrentTool().attach(editor);
        print("opened");
        // Taps the third row of optionList, whatever the panel shows there.
        tap(R.id.optionList, 2);
        // The OPTION_ constants serve as row indexes, which works only while each equals its
        // option's place in the row.
        tap(R.id.quickOptionList, TextDesignOptionToolPanel.OPTION_INVERT);
        tap(R.id.quickOptionList, TextDesignOptionToolPanel.OPTION_UNDO);
        tap(R.id.quickOptionList, TextDesignOptionToolPanel.OPTION_REDO);
    }

    private void tap(int listId, int position) {
        ViewGroup list = editor.findViewById(listId);
        // Expects the list to wrap its rows in one child view group, as HorizontalListView does,
        // then picks the row at position.
        TextView item = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(position);
        item.performClick();
        print("tapped " + item.getText());
    }

    private void print(String action) {
        HistoryState history = stateHandler.getStateModel(HistoryState.class);
        // undo and redo report level 1, the panel's local history.
        System.out.println(action + ": design " + layer.getStickerConfig().getId() + ", inverted " + layer.isInverted()
                + ", undo " + history.hasUndoState(1) + ", redo " + history.hasRedoState(1));
    }
}
