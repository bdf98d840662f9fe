/*
 * AppCompatActivity that creates its own MessageDispatcher at construction, registered with itself
 * as dispatch listener, and sends dispatchEvent calls through it. In onCreate it hands the
 * ActivityHelper singleton to the onHelperReady hook, and in onDestroy it removes itself from that
 * helper's listeners. Message handling and dispatch callbacks are empty hooks for subclasses.
 */
package libs.common.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import libs.common.helpers.activity.ActivityHelper;
import libs.common.helpers.activity.events.EventTarget;
import libs.common.helpers.activity.listeners.MessageListener;
import libs.common.ui.messaging.MessageDispatcher;
import libs.common.utils.Validation.ActivityValidator;

/**
 * Activity that owns a MessageDispatcher and receives the messages it dispatches.
 */
public class ListenerActivity extends AppCompatActivity implements MessageListener, MessageDispatcher.DispatchListener {

    private MessageDispatcher dispatcher;

    public ListenerActivity() {
        // Built in the constructor, so getDispatcher returns this dispatcher from subclass field
        // initializers onward, before onCreate.
        dispatcher = new MessageDispatcher(this);
    }

    protected void onHelperReady(ActivityHelper helper) {
        // no-op
    }

    @Override
    public void handleMessage(Message message) {
        // no-op
    }

    @Override
    public void dispatchEvent(EventTarget target, Message message) {
        dispatcher.dispatch(target, message);
    }

    @Override
    public void onDispatched(Message message) {
        // no-op
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so subclasses overriding onHelperReady see a created
        // activity.
        onHelperReady(getHelper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters this activity from the shared helper after super.onDestroy.
        getHelper().removeListener(this);
    }

    @Override
    public boolean isValid() {
        return ActivityValidator.isValid(this);
    }

    protected ActivityHelper getHelper() {
        return ActivityHelper.getInstance();
    }

    protected MessageDispatcher getDispatcher() {
        return dispatcher;
    }
}
