/*
 * Acts as the registry of states and the event bus between them and bound objects. getStateModel
 * lazily creates one instance per class through its no-argument constructor and binds it; bind
 * finds a generated accessor for each class of an object and registers it; dispatchEvent walks the
 * registrations and runs matching calls on the dispatching thread, the main thread or a new
 * thread.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Makes the states, one of each class, and hands their events to the bound objects.
 */
public class StateHandler implements EventSetInterface {
    private final HashMap<Class<?>, ImglyState> states = new HashMap<>();
    /**
     * CopyOnWriteArrayList lets a call bind or unbind during dispatch: the running loop keeps its
     * snapshot, so a newly bound object misses the current event.
     */
    private final List<Map.Entry<Object, EventAccessorInterface>> bindings = new CopyOnWriteArrayList<>();

    @Override
    public synchronized <T extends ImglyState> T getStateModel(Class<T> stateClass) {
        ImglyState state = states.get(stateClass);
        if (state == null) {
            try {
                // Needs an accessible no-argument constructor; any reflective failure becomes an
                // IllegalArgumentException carrying the class name.
                state = stateClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(stateClass.getName(), e);
            }
            // Stored before binding, so an onBind that asks for this same class gets this instance
            // instead of building another.
            states.put(stateClass, state);
            state.bindStateHandler(this);
        }
        return stateClass.cast(state);
    }

    public <T extends Settings> T getSettingsModel(Class<T> settingsClass) {
        return getStateModel(settingsClass);
    }

    @Override
    public synchronized boolean hasInitCall(String event) {
        // Takes the text before the first dot; an event with no dot makes substring throw, since
        // indexOf gives -1.
        String stateName = event.substring(0, event.indexOf('.'));
        // Only states already created count, matched by simple name alone.
        for (Class<?> stateClass : states.keySet()) {
            if (stateClass.getSimpleName().equals(stateName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTimeOut(int ms, Object rawObject, TimeOutCallback callback) {
        // Posts to the main looper, so the callback runs on the main thread after at least ms
        // milliseconds, whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onTimeOut(this, rawObject), ms);
    }

    /**
     * Binds the object to its events through the "$" + SimpleName + "_EventAccessor" of its
     * classes, and runs their init calls.
     */
    public void bind(@NonNull Object object) {
        // Walks from the runtime class up to, but not including, Object, so the accessors of a
        // class and of each of its superclasses all get bound.
        for (Class<?> type = object.getClass(); type != Object.class; type = type.getSuperclass()) {
            EventAccessorInterface accessor;
            try {
                accessor = (EventAccessorInterface) Class.forName(type.getPackage().getName() + ".$" + type.getSimpleName() + "_EventAccessor")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A class with no accessor is skipped and the walk goes on to its superclass.
                continue;
            }
            bindings.add(new AbstractMap.SimpleImmutableEntry<>(object, accessor));
            // Each init call runs right after its registration, subclass first, and never as a
            // revert.
            accessor.getInitCall().call(this, object, false);
        }
    }

    public void unbind(@NonNull Object object) {
        // Removes, by identity, every registration of the object, one per class that had an
        // accessor.
        bindings.removeIf(binding -> binding.getKey() == object);
    }

    /**
     * Also takes the events of the editor's preview by name.
     */
    public void dispatchEvent(String event, boolean isRevert) {
        for (Map.Entry<Object, EventAccessorInterface> binding : bindings) {
            Object object = binding.getKey();
            EventAccessorInterface accessor = binding.getValue();
            // Each registration is checked in all three maps, so one event can fire a synchronous,
            // a main-thread and a worker call; on return only the synchronous one has surely run,
            // plus the main-thread one when the caller is already on the main thread.
            EventAccessorInterface.Call call = accessor.getSynchronyCalls().get(event);
            if (call != null) {
                call.call(this, object, isRevert);
            }
            EventAccessorInterface.Call mainThreadCall = accessor.getMainThreadCalls().get(event);
            if (mainThreadCall != null) {
                ThreadUtils.runOnMainThread(() -> mainThreadCall.call(this, object, isRevert));
            }
            EventAccessorInterface.Call workerThreadCall = accessor.getWorkerThreadCalls().get(event);
            if (workerThreadCall != null) {
                // Each matching worker call gets its own new thread, with no order against the
                // others.
                new Thread(() -> workerThreadCall.call(this, object, isRevert)).start();
            }
        }
    }
}
