/*
 * Keeps listeners per integer id in a SparseArray, under the instance lock. post always defers to
 * the main looper, even when called from the main thread. deliver then copies the id's list under
 * the lock and calls each target outside it.
 */
package libs.common.events;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import libs.common.events.callbacks.MessageCallback;
import libs.common.events.data.BusEvent;

/** Delivers posted messages, on the main thread, to every live listener registered for their id. */
public class EventBus {

    private static EventBus instance;

    /**
     * An id's list stays in the array once created, even after its last listener leaves.
     */
    private final SparseArray<List<MessageCallback>> listeners = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized EventBus getInstance() {

        if (instance == null) {
            instance = new EventBus();
        }

        return instance;
    }

    public synchronized void register(int what, MessageCallback listener) {

        List<MessageCallback> list = listeners.get(what);

        if (list == null) {
            list = new ArrayList<>();
            listeners.put(what, list);
        }

        // A repeated registration is ignored, so a listener gets one call per posted message.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Removes the listener from every id it was registered for.
     */
    public synchronized void unregister(MessageCallback listener) {

        for (int i = 0; i < listeners.size(); i++) {
            listeners.valueAt(i).remove(listener);
        }
    }

    public void post(final int what, final Object obj) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                deliver(what, obj);
            }
        });
    }

    private void deliver(int what, Object obj) {

        List<MessageCallback> targets;

        synchronized (this) {
            List<MessageCallback> list = listeners.get(what);
            // The copy lets callbacks register or unregister during delivery, and no callback runs
            // while the lock is held.
            targets = list == null ? new ArrayList<MessageCallback>() : new ArrayList<>(list);
        }

        // All targets of one post share this event object, but each gets its own Message from the
        // pool.
        BusEvent event = new BusEvent();

        for (MessageCallback target : targets) {
            // A listener that is not alive is skipped but stays registered until unregistered.
            if (target.isListenerAlive()) {
                target.onEvent(event, Message.obtain(null, what, obj));
            }
        }
    }
}
