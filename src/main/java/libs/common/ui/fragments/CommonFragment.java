package libs.common.ui.fragments;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import libs.common.ui.tasks.UiTask;

public abstract class CommonFragment extends ListenerFragment
{
    /* ******************************************** Core ******************************************************* */
    protected <VM extends ViewModel> VM getViewModel(Fragment fragment, Class<VM> modelClass)
    {
        return ViewModelProviders.of(fragment).get(modelClass);
    }
    /* ********************************************************************************************************** */

    /* ********************************************* Dispatcher ************************************************ */
    protected final void post2(final Runnable runnable)
    {
        getDispatcher().post(new UiTask(this) {
            @Override
            protected void run()
            {
                runnable.run();
            }
        });
    }

    protected final void postDelayed2(final Runnable runnable, long delayMillis)
    {
        getDispatcher().postDelayed(new UiTask(this) {
            @Override
            protected void run()
            {
                runnable.run();
            }
        }, delayMillis);
    }
    /* ********************************************************************************************************** */


    /* ******************************************** Bundle ***************************************************** */
    protected Bundle getArgumentsOrEmpty()
    {
        return getArguments() == null ? Bundle.EMPTY : getArguments();
    }
    /* ********************************************************************************************************** */
}
