/*
 * ViewModel base that stays on the event bus for its whole lifetime. The constructor builds a
 * dispatcher around this instance and immediately calls attachListener. Events reaching onEvent
 * are forwarded to that dispatcher. onCleared marks the model dead and unregisters it, and
 * isListenerAlive reads that mark.
 */
package libs.common.ui.models;

import androidx.lifecycle.ViewModel;
import android.os.Message;

import libs.common.events.EventBus;
import libs.common.events.callbacks.MessageCallback;
import libs.common.events.data.BusEvent;
import libs.common.ui.dispatch.MessageDispatcher;

public class ListenerModel extends ViewModel implements MessageCallback, MessageDispatcher.Listener
{
    private MessageDispatcher dispatcher;
    /**
     * Set only in onCleared; false until the ViewModel is cleared.
     */
    private boolean destroyed;

    public ListenerModel()
    {
        this.dispatcher = new MessageDispatcher(this);

        // This is called from the base constructor, so a subclass override runs before that
        // subclass's field initializers and constructor body. The override must not rely on them.
        attachListener(getEventBus());
    }

    protected void attachListener(EventBus eventBus) {}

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
    /* ***************************************************************************************************** */

    /* ****************************************** Life Cycle ********************************************** */
    @Override
    protected void onCleared()
    {
        super.onCleared();

        // The flag is set before unregistering, so isListenerAlive already reports false while
        // that step runs.
        destroyed = true;

        getEventBus().unregister(this);
    }
    /* **************************************************************************************************** */

    /* *********************************************** Util ****************************************************************** */
    @Override
    public boolean isListenerAlive()
    {
        return !destroyed;
    }
    /* *********************************************************************************************************************** */

}
