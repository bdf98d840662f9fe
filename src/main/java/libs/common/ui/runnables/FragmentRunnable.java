package libs.common.ui.runnables;

import androidx.fragment.app.Fragment;

import libs.common.utils.ActivityUtils;

/** Work posted for later that runs only if its fragment is still active then. */
public abstract class FragmentRunnable implements Runnable {

    private final Fragment fragment;

    public FragmentRunnable(Fragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void run() {

        if (ActivityUtils.Checker.isActive(fragment)) {
            execute();
        }
    }

    public abstract void execute();
}
