/*
 * Runs a tool panel's life cycle. attach inflates the layout into the parent, resets the local
 * history and saves a first step, lets the subclass set up views, binds the panel for events and
 * starts the show animation. detach runs onBeforeDetach, which undoes every local step or saves
 * the final state to level 0, then unbinds and removes the view once the exit animation's duration
 * has passed.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * A tool's panel, with its local history at level 1 of {@link HistoryState}.
 */
public abstract class AbstractToolPanel {
    private final StateHandler stateHandler;
    private View panelView;

    public AbstractToolPanel(@NonNull StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    @NonNull
    protected StateHandler getStateHandler() {
        return stateHandler;
    }

    @LayoutRes
    protected abstract int getLayoutResource();

    @Nullable
    protected Class<? extends Settings>[] getHistorySettings() {
        return null;
    }

    @NonNull
    protected abstract Animator createShowAnimator(@NonNull View panelView);

    @NonNull
    protected abstract Animator createExitAnimator(@NonNull View panelView);

    protected void onAttached(Context context, @NonNull View panelView) {
    }

    protected abstract void onDetached();

    public boolean isAttached() {
        return panelView != null;
    }

    public void attach(@NonNull ViewGroup parent) {
        panelView = LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(), parent, false);
        parent.addView(panelView);
        // Local history starts empty on each attach; the step saved next is the base that undo
        // cannot go below.
        getHistoryState().clear(1);
        saveLocalState();
        onAttached(parent.getContext(), panelView);
        // Bound after onAttached, so the init calls that bind runs see the views the subclass set
        // up.
        stateHandler.bind(this);
        createShowAnimator(panelView).start();
    }

    public int detach(boolean revertChanges) {
        View view = panelView;
        // Uses the view before panelView is cleared, since the hook needs it and isAttached turns
        // false afterwards.
        int duration = onBeforeDetach(view, revertChanges);
        stateHandler.unbind(this);
        panelView = null;
        // The view leaves its parent only once the exit animation ends, e.g. 300 ms later for a
        // 300 ms animator; until then it stays on screen though isAttached is false.
        new Handler(Looper.getMainLooper()).postDelayed(() -> ((ViewGroup) view.getParent()).removeView(view), duration);
        // Runs at once, before the view is removed.
        onDetached();
        return duration;
    }

    /**
     * @return the duration of the exit animation.
     */
    protected int onBeforeDetach(@NonNull View panelView, boolean revertChanges) {
        if (revertChanges) {
            // Undoes one step at a time down to the base step saved by attach; each step reverts
            // the settings and dispatches UNDO.
            while (getHistoryState().hasUndoState(1)) {
                undoLocalState();
            }
        } else {
            // Keeping the changes saves one level 0 step with the same settings classes.
            saveEndState();
        }
        Animator animator = createExitAnimator(panelView);
        animator.start();
        // getDuration returns a long, cast to int for the posting delay.
        return (int) animator.getDuration();
    }

    private HistoryState getHistoryState() {
        return stateHandler.getStateModel(HistoryState.class);
    }

    private void saveState(int level) {
        Class<? extends Settings>[] historySettings = getHistorySettings();
        if (historySettings != null) {
            getHistoryState().save(level, historySettings);
        }
    }

    protected void saveLocalState() {
        saveState(1);
    }

    protected void saveEndState() {
        saveState(0);
    }

    protected void undoLocalState() {
        getHistoryState().undo(1);
    }

    protected void redoLocalState() {
        getHistoryState().redo(1);
    }
}
