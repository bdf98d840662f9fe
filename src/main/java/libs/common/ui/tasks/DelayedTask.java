package libs.common.ui.tasks;

import android.app.Activity;

import libs.common.utils.ActivityUtils;

/** Work posted for later that runs only if its activity is still valid then. */
public abstract class DelayedTask implements Runnable {

    private final Activity activity;

    public DelayedTask(Activity activity) {

        this.activity = activity;
    }

    @Override
    public final void run() {

        if (ActivityUtils.ActivityChecker.isValid(activity)) {
            execute();
        }
    }

    protected abstract void execute();
}
