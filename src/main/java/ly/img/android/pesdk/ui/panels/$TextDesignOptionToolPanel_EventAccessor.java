/*
 * Routes named state events to TextDesignOptionToolPanel handlers through static tables that map
 * each event name to a lambda, which casts the raw target object to the panel before calling it.
 * Handlers registered in synchronyCalls and mainThreadCalls are handed out through the getters,
 * while workerThreadCalls stays empty. Two events are not handled at once: they go through the
 * caller's setTimeOut with a delay of 30 and one of two shared static callbacks. initCall replays
 * the same handlers once for each event name the caller reports through hasInitCall, and posts the
 * main-thread ones through ThreadUtils.runOnMainThread.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $TextDesignOptionToolPanel_EventAccessor implements EventAccessorInterface {

    /**
     * Shared deferred callback for touch end; it reads the current UiStateMenu from the caller at
     * the moment it fires, not when it was scheduled.
     */
    private final static EventSetInterface.TimeOutCallback saveHistoryOnTouchEnd =
            (EventSetInterface caller, Object rawObject) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                object.saveHistoryOnTouchEnd(caller.getStateModel(UiStateMenu.class));
            };
    /**
     * Shared deferred callback for tool-stack changes; like the one above, it looks up UiStateMenu
     * only when the timeout runs.
     */
    private final static EventSetInterface.TimeOutCallback changeQuickOptionVisibility =
            (EventSetInterface caller, Object rawObject) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                object.changeQuickOptionVisibility(caller.getStateModel(UiStateMenu.class));
            };
    private final static HashMap<String, Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, Call> mainThreadCalls;

    static {


        // Schedules the save instead of calling it, matching the panel's triggerDelay of 30 on
        // this event.
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END",
                (EventSetInterface caller, Object rawObject, boolean isRevert) -> {
                    TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                    caller.setTimeOut(30, object, saveHistoryOnTouchEnd);
                }
        );

        // A config change on a text design layer re-selects the matching layout entry in the
        // panel's list.
        synchronyCalls.put("TextDesignLayerSettings.CONFIG",
                (EventSetInterface caller, Object rawObject, boolean isRevert) -> {
                    TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                    object.setSelection();
                }
        );

    }

    static {


        // Filled in its own static block; the three history events below all lead to the same
        // onHistoryChanged call.
        mainThreadCalls = new HashMap<>();
        mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED",
                (EventSetInterface caller, Object rawObject, boolean isRevert) -> {
                    TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                    object.onDoubleTapped();
                }
        );

        mainThreadCalls.put("HistoryState.HISTORY_CREATED",
                (EventSetInterface caller, Object rawObject, boolean isRevert) -> {
                    TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                    object.onHistoryChanged(caller.getStateModel(HistoryState.class));
                }
        );

        mainThreadCalls.put("HistoryState.REDO",
                (EventSetInterface caller, Object rawObject, boolean isRevert) -> {
                    TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                    object.onHistoryChanged(caller.getStateModel(HistoryState.class));
                }
        );

        mainThreadCalls.put("HistoryState.UNDO",
                (EventSetInterface caller, Object rawObject, boolean isRevert) -> {
                    TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                    object.onHistoryChanged(caller.getStateModel(HistoryState.class));
                }
        );

        // Both a layer-list change and a selection change re-check whether the to-front option can
        // be enabled.
        mainThreadCalls.put("LayerListSettings.LAYER_LIST",
                (EventSetInterface caller, Object rawObject, boolean isRevert) -> {
                    TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                    object.onLayerOrderChange();
                }
        );

        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER",
                (EventSetInterface caller, Object rawObject, boolean isRevert) -> {
                    TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                    object.onLayerOrderChange();
                }
        );

        // Reverted tool-stack changes return early, matching ignoreReverts = true on the panel
        // method.
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED",
                (EventSetInterface caller, Object rawObject, boolean isRevert) -> {
                    TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                    if (isRevert) {
                        return;
                    }
                    caller.setTimeOut(30, object, changeQuickOptionVisibility);
                }
        );

    }

    /**
     * No handlers are registered here, so getWorkerThreadCalls always returns an empty map.
     */
    private final static HashMap<String, Call> workerThreadCalls = new HashMap<>();
    private static Call initCall;

    static {


        // LAYER_DOUBLE_TAPPED has no branch here, which fits doInitCall = false on onDoubleTapped;
        // this replay does not check isRevert for the tool-stack event.
        initCall = (EventSetInterface caller, Object rawObject, boolean isRevert) -> {
            TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
            if (caller.hasInitCall("EditorShowState.LAYER_TOUCH_END")) {
                caller.setTimeOut(30, object, saveHistoryOnTouchEnd);
            }
            if (caller.hasInitCall("TextDesignLayerSettings.CONFIG")) {
                object.setSelection();
            }
            // Any one of the three history events is enough, and even if several match,
            // onHistoryChanged is posted only once.
            if (caller.hasInitCall("HistoryState.UNDO") || caller.hasInitCall("HistoryState.REDO") || caller.hasInitCall("HistoryState.HISTORY_CREATED")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        object.onHistoryChanged(caller.getStateModel(HistoryState.class));
                    }
                });
            }
            if (caller.hasInitCall("LayerListSettings.LAYER_LIST") || caller.hasInitCall("LayerListSettings.SELECTED_LAYER")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        object.onLayerOrderChange();
                    }
                });
            }
            if (caller.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        // The timeout itself is set from inside the main-thread runnable, unlike
                        // the touch-end timeout above, which is set directly.
                        caller.setTimeOut(30, object, changeQuickOptionVisibility);
                    }
                });
            }

        };

    }

    @NonNull
    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;

    }

    @NonNull
    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @NonNull
    @Override
    public Call getInitCall() {
        return initCall;
    }


}
