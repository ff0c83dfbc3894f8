/*
 * Keeps two independent undo levels, each a list of snapshots with a current index. save snapshots
 * the given Settings classes through createSaveState; undo and redo move the index and hand each
 * saved value back through revertState, then dispatch UNDO or REDO. Only levels 0 and 1 exist, so
 * any other level fails with an index error.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * The saved steps of each history level, 0 the editor's and 1 the open tool's local one.
 */
public class HistoryState extends ImglyState {
    private final List<List<Map<Class<? extends Settings>, Object>>> steps = Arrays.asList(new ArrayList<>(), new ArrayList<>());
    /**
     * -1 means no step is saved; the first save moves the index to 0.
     */
    private final int[] current = {-1, -1};

    /**
     * Saves a step of the settings, dropping the steps ahead of the current one.
     */
    public void save(int level, Class<? extends Settings>[] settingsClasses) {
        List<Map<Class<? extends Settings>, Object>> levelSteps = steps.get(level);
        // Drops the redo branch: with 3 steps and current 0, steps 1 and 2 are removed and the new
        // step lands at index 1.
        levelSteps.subList(current[level] + 1, levelSteps.size()).clear();
        HashMap<Class<? extends Settings>, Object> step = new HashMap<>();
        for (Class<? extends Settings> settingsClass : settingsClasses) {
            step.put(settingsClass, getStateHandler().getSettingsModel(settingsClass).createSaveState());
        }
        levelSteps.add(step);
        current[level]++;
        dispatchEvent("HISTORY_CREATED");
    }

    public void clear(int level) {
        steps.get(level).clear();
        current[level] = -1;
    }

    public boolean hasUndoState(int level) {
        // Needs current above 0, so the single first step is a base that cannot be undone; undo
        // restores step current - 1.
        return current[level] > 0;
    }

    public boolean hasRedoState(int level) {
        // True when steps lie past current; on an empty level, -1 < -1 gives false.
        return current[level] < steps.get(level).size() - 1;
    }

    public void undo(int level) {
        if (hasUndoState(level)) {
            restore(level, current[level] - 1, "UNDO");
        }
    }

    public void redo(int level) {
        if (hasRedoState(level)) {
            restore(level, current[level] + 1, "REDO");
        }
    }

    private void restore(int level, int step, String event) {
        // The index moves before the reverts run, so handlers of the revert events already see the
        // new position.
        current[level] = step;
        for (Map.Entry<Class<? extends Settings>, Object> saved : steps.get(level).get(step).entrySet()) {
            getStateHandler().getSettingsModel(saved.getKey()).revertState(saved.getValue());
        }
        dispatchEvent(event);
    }
}
