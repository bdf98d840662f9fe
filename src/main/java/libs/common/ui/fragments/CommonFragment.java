/*
 * Base for fragments that adds view-model lookup, posting work through the dispatcher inherited
 * from ListenerFragment, and a never-null view of the fragment's arguments. Posted work is wrapped
 * in a FragmentRunnable bound to this fragment before it reaches the dispatcher.
 */
package libs.common.ui.fragments;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import libs.common.ui.runnables.FragmentRunnable;

public abstract class CommonFragment extends ListenerFragment
{
    /* ******************************************** Core ******************************************************* */
    protected <VM extends ViewModel> VM getViewModel(Fragment fragment, Class<VM> modelClass)
    {
        // The model is scoped to the fragment passed in, not necessarily this one, so passing a
        // parent fragment lets sibling fragments share one instance of modelClass.
        return new ViewModelProvider(fragment).get(modelClass);
    }
    /* ********************************************************************************************************** */

    /* ********************************************* Dispatcher ************************************************ */
    protected final void post(final Runnable runnable)
    {
        // The caller's runnable is wrapped in a FragmentRunnable tied to this fragment, and the
        // dispatcher receives the wrapper rather than the plain runnable.
        getDispatcher().post(new FragmentRunnable(this) {
            @Override
            public void execute()
            {
                runnable.run();
            }
        });
    }

    protected final void postDelayed(final Runnable runnable, long delayMillis)
    {
        // Same wrapping as post, with the delay in milliseconds handed straight to the dispatcher.
        getDispatcher().postDelayed(new FragmentRunnable(this) {
            @Override
            public void execute()
            {
                runnable.run();
            }
        }, delayMillis);
    }
    /* ********************************************************************************************************** */


    /* ******************************************** Bundle ***************************************************** */
    protected Bundle getArgumentsOrEmpty()
    {
        // Bundle.EMPTY is a shared instance, so callers should only read from the result and never
        // put values into it.
        return getArguments() == null ? Bundle.EMPTY : getArguments();
    }
    /* ********************************************************************************************************** */
}
