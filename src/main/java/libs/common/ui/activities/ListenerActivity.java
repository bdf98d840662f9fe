/*
 * Base activity wired to the shared event bus: onCreate passes the bus to the onBusReady hook, bus
 * events arriving through onEvent go to a dispatcher that holds this activity as its listener, and
 * onDestroy unregisters from the bus.
 */
package libs.common.ui.activities;

import android.os.Bundle;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;

import libs.common.events.EventBus;
import libs.common.events.callbacks.MessageCallback;
import libs.common.events.data.BusEvent;
import libs.common.utils.ActivityUtils;
import libs.common.ui.dispatch.MessageDispatcher;

public class ListenerActivity extends AppCompatActivity implements MessageCallback, MessageDispatcher.Listener {

    private MessageDispatcher dispatcher;

    public ListenerActivity() {
        // The dispatcher is created in the constructor, so it exists before onCreate can deliver
        // any event.
        this.dispatcher = new MessageDispatcher(this);
    }

    protected void onBusReady(EventBus bus) {

    }

    @Override
    public void onEvent(BusEvent event, Message message) {

        dispatcher.dispatch(event, message);
    }

    @Override
    public void onMessage(Message message) {

    }

    @Override
    public void onReply(Message message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses can register on the bus once the activity is
        // created.
        onBusReady(getEventBus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer reaches a destroyed activity.
        getEventBus().unregister(this);
    }

    @Override
    public boolean isListenerAlive() {

        return ActivityUtils.ActivityChecker.isValid(this);
    }

    protected EventBus getEventBus() {

        return EventBus.getInstance();
    }

    protected MessageDispatcher getDispatcher() {

        return dispatcher;
    }
}
