/*
 * Tracks the open tools as a stack of PanelData, each built from a tool id and, where the id maps
 * to a panel class, a new panel made with the StateHandler. openSubTool pushes; openMainTool
 * empties the stack, pushes the new tool, then detaches the old panels still attached. Each push
 * dispatches TOOL_STACK_CHANGED.
 */
package ly.img.android.pesdk.ui.model.state;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel;

/**
 * The stack of open tools, the last on top. A tool with no panel class here has no panel.
 */
public class UiStateMenu extends ImglyState {
    private static final HashMap<String, Class<? extends AbstractToolPanel>> PANEL_CLASSES = new HashMap<>();

    static {
        PANEL_CLASSES.put(TextDesignOptionToolPanel.TOOL_ID, TextDesignOptionToolPanel.class);
    }

    public class PanelData {
        public final String id;
        public final Class<? extends AbstractToolPanel> panelClass;
        final AbstractToolPanel panel;

        PanelData(String id) throws ReflectiveOperationException {
            this.id = id;
            panelClass = PANEL_CLASSES.get(id);
            // The panel class needs a public constructor taking a StateHandler, since
            // getConstructor finds only public ones.
            panel = panelClass == null ? null : panelClass.getConstructor(StateHandler.class).newInstance(getStateHandler());
        }
    }

    private final ArrayList<PanelData> toolStack = new ArrayList<>();

    /**
     * Replaces the stack with this tool, detaching the attached panels that leave it.
     */
    public void openMainTool(String id) {
        // Copies the old stack first, because openSubTool writes into toolStack.
        ArrayList<PanelData> left = new ArrayList<>(toolStack);
        toolStack.clear();
        // The new tool is pushed and TOOL_STACK_CHANGED dispatched before the old panels detach.
        openSubTool(id);
        for (PanelData data : left) {
            if (data.panel != null && data.panel.isAttached()) {
                // false keeps the old panel's changes: it saves a level 0 step instead of undoing
                // them.
                data.panel.detach(false);
            }
        }
    }

    public void openSubTool(String id) {
        try {
            toolStack.add(new PanelData(id));
        } catch (ReflectiveOperationException e) {
            // Reflective failures become unchecked; the stack stays as it was and no event is
            // sent.
            throw new IllegalStateException(id, e);
        }
        dispatchEvent("TOOL_STACK_CHANGED");
    }

    @Nullable
    public PanelData getCurrentPanelData() {
        // Null on an empty stack, and getCurrentTool then gives null too.
        return toolStack.isEmpty() ? null : toolStack.get(toolStack.size() - 1);
    }

    @Nullable
    public AbstractToolPanel getCurrentTool() {
        PanelData data = getCurrentPanelData();
        return data == null ? null : data.panel;
    }
}
