/*
 * dispatch forwards only the Message to the listener's onMessage and drops the BusEvent. The class
 * itself never calls onReply. The post methods all use one handler bound to the main looper.
 */
package libs.common.ui.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import libs.common.events.data.BusEvent;

/** Hands a listener the messages the bus delivers to it, and runs its tasks on the main thread. */
public class MessageDispatcher {

    public interface Listener {

        void onMessage(Message message);

        void onReply(Message message);
    }

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MessageDispatcher(Listener listener) {

        this.listener = listener;
    }

    public void dispatch(BusEvent event, Message message) {

        listener.onMessage(message);
    }

    public void post(Runnable runnable) {

        handler.post(runnable);
    }

    /**
     * The delay is in milliseconds, measured on the uptime clock.
     */
    public void postDelayed(Runnable runnable, long delayMillis) {

        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable object from this dispatcher's handler; a
     * run already under way is not stopped.
     */
    public void removeCallbacks(Runnable runnable) {

        handler.removeCallbacks(runnable);
    }
}
