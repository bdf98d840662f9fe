/*
 * Connects a support fragment to a message dispatcher: subclasses register listeners once the view
 * exists, and the fragment is unregistered when the view is destroyed. Incoming messages are
 * handed to a FragmentHandler that has this fragment as its host; handleMessage and
 * handleInactiveMessage are empty hooks for subclasses.
 */
package libs.common.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import libs.common.messaging.dispatch.MessageDispatcher;
import libs.common.messaging.dispatch.listeners.MessageListener;
import libs.common.messaging.dispatch.sources.MessageSource;
import libs.common.ui.handlers.FragmentHandler;
import libs.common.utils.AndroidUtils;

public abstract class ListenerFragment extends Fragment implements MessageListener, FragmentHandler.Host
{
	private FragmentHandler listener = new FragmentHandler (this);

	@Override
	public boolean isHandlerActive ()
	{
		return AndroidUtils.Fragments.isActive (this);
	}

	@Override
	public void handleMessage (Message message)
	{
	}

	@Override
	public void onMessage (MessageSource source, Message message)
	{
		// Hands the message over to the fragment's handler
		listener.deliver (source, message);
	}

	@Override
	public void handleInactiveMessage (Message message)
	{
	}

	protected FragmentHandler getHandler ()
	{
		return listener;
	}

	@Override
	public void onDestroyView ()
	{
		super.onDestroyView ();

		// Unregisters from the dispatcher that getDefaultListener returns, so a subclass that
		// overrides it keeps registration and removal on the same dispatcher.
		getDefaultListener ().unregister (this);
	}

	@Override
	public void onViewCreated (View view, Bundle bundle)
	{
		super.onViewCreated (view, bundle);

		// Registering here and unregistering in onDestroyView ties the subscription to the view's
		// lifetime.
		registerListeners (getDefaultListener ());
	}

	protected void registerListeners (MessageDispatcher dispatcher)
	{
	}

	protected MessageDispatcher getDefaultListener ()
	{
		return MessageDispatcher.getInstance ();
	}
}
