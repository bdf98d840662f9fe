/*
 * Gives fragments helpers that post runnables to this fragment's handler, each wrapped in a
 * FragmentTask tied to this fragment, and a way to read arguments without null checks.
 */
package libs.common.fragments;

import android.os.Bundle;

import libs.common.ui.tasks.FragmentTask;

public abstract class CommonFragment extends ListenerFragment
{
	protected final void postOnMainThread (Runnable runnable)
	{
		getHandler().post (new FragmentTask (this)
		{
			@Override protected void execute ()
			{
				runnable.run ();
			}
		});
	}

	protected final void postOnMainThreadDelayed (Runnable runnable, long delay)
	{
		getHandler().postDelayed (new FragmentTask (this)
		{
			@Override protected void execute ()
			{
				runnable.run ();
			}
		}, delay);
	}

	protected Bundle getSafeArguments ()
	{
		// With no arguments set, the shared empty bundle is returned, so callers can read keys
		// without checking for null.
		if (getArguments () == null) return Bundle.EMPTY;
		return getArguments ();
	}
}
