/*
 * Preference screen base that joins the shared event bus. Once the view exists, it passes the bus
 * to attachListener. Bus events arriving through onEvent go to a per-instance dispatcher built
 * around this fragment. The fragment unregisters from the bus when its view is destroyed.
 * Subclasses override attachListener to register, and onMessage and onReply to react; all three do
 * nothing by default.
 */
package libs.common.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import androidx.preference.PreferenceFragmentCompat;
import android.view.View;

import libs.common.events.EventBus;
import libs.common.events.callbacks.MessageCallback;
import libs.common.events.data.BusEvent;
import libs.common.utils.ActivityUtils;
import libs.common.ui.dispatch.MessageDispatcher;

public abstract class ListenerPreferenceFragment extends PreferenceFragmentCompat implements MessageCallback, MessageDispatcher.Listener
{
    private MessageDispatcher dispatcher;
    /* ****************************************************************************************************** */
    public ListenerPreferenceFragment()
    {
        // The dispatcher is built in the constructor, so it already exists when onViewCreated lets
        // a subclass register for events.
        this.dispatcher = new MessageDispatcher(this);
    }

    /**
     * Hook called from onViewCreated with the shared bus. The default registers nothing.
     */
    protected void attachListener(EventBus bus) {}
    /* ****************************************************************************************************** */

    /* ****************************************** Dispatcher ********************************************** */
    @Override
    public void onEvent(BusEvent busEvent, Message msg)
    {
        dispatcher.dispatch(busEvent, msg);
    }

    @Override
    public void onMessage(Message msg) {}

    @Override
    public void onReply(Message msg) {}

    protected EventBus getEventBus() { return EventBus.getInstance(); }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Unregisters at view teardown, undoing any registration a subclass made in
        // attachListener.
        getEventBus().unregister(this);
    }
    /* ***************************************************************************************************** */

    /* ******************************************* Util *********************************************** */
    @Override
    public boolean isListenerAlive()
    {
        // Liveness is delegated to ActivityUtils.Checker instead of being tracked with a flag the
        // way ListenerModel does.
        return ActivityUtils.Checker.isActive(this);
    }

    /* ***************************************************************************************************** */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the superclass has finished its view setup, so a subclass registering here
        // can rely on the view.
        attachListener(getEventBus());
    }
}
