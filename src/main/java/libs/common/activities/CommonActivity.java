/*
 * Reports each lifecycle step (create, start, restart, resume, pause, stop, new intent, destroy
 * and finish) to the ActivityTracker singleton and records whether the activity is between
 * onResume and onPause. It also schedules delayed work on the MessageDispatcher inherited from
 * ListenerActivity. Each posted runnable is wrapped in a ContextRunnable, and a map from the
 * caller's runnable to its pending wrappers lets cancelPosted remove every pending post of that
 * runnable at once.
 */
package libs.common.activities;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libs.common.tracking.ActivityTracker;
import libs.common.ui.tasks.ContextRunnable;

/**
 * Activity that reports its lifecycle to the ActivityTracker and keeps track of whether it is resumed.
 */
public abstract class CommonActivity extends ListenerActivity {

    private boolean resumed;
    private boolean stopped;
    /**
     * Keyed by the caller's runnable through HashMap equals/hashCode; posting the same runnable
     * twice gives one key with two wrappers. Entries leave the map when their last wrapper runs or
     * on cancelPosted.
     */
    private final Map<Runnable, List<Runnable>> postedWrappers = new HashMap<Runnable, List<Runnable>>();

    /**
     * Removes the runnable itself from the dispatcher, then each wrapper recorded for it, and
     * drops its map entry; a runnable that was never posted here only gets the first
     * removeCallbacks call.
     */
    protected final void cancelPosted(Runnable repeatRunnable) {
        getDispatcher().removeCallbacks(repeatRunnable);
        List<Runnable> wrappers = postedWrappers.remove(repeatRunnable);
        if (wrappers != null) {
            for (Runnable wrapper : wrappers) {
                getDispatcher().removeCallbacks(wrapper);
            }
        }
    }

    /**
     * Called by a wrapper as it runs so the map holds only pending wrappers; the key is removed
     * once its list is empty, so finished runnables are not kept in the map.
     */
    private void forgetPosted(Runnable runnable, Runnable wrapper) {
        List<Runnable> wrappers = postedWrappers.get(runnable);
        if (wrappers != null) {
            wrappers.remove(wrapper);
            if (wrappers.isEmpty()) {
                postedWrappers.remove(runnable);
            }
        }
    }

    /**
     * Example: posting r at 100 ms and then at 500 ms stores [w1, w2] under r; after w1 runs the
     * list is [w2], and cancelPosted(r) then removes w2 from the dispatcher.
     */
    protected final void postDelayedRunnable(final Runnable runnable, long milliseconds) {
        Runnable wrapper = new ContextRunnable(this) {
            @Override
            protected void execute() {
                // Forgetting this wrapper before running keeps the map accurate even if runnable
                // throws; if runnable re-posts itself, its new wrapper is added after this one is
                // gone.
                CommonActivity.this.forgetPosted(runnable, this);
                runnable.run();
            }
        };
        List<Runnable> wrappers = postedWrappers.get(runnable);
        if (wrappers == null) {
            wrappers = new ArrayList<Runnable>();
            postedWrappers.put(runnable, wrappers);
        }
        wrappers.add(wrapper);
        getDispatcher().postDelayed(wrapper, milliseconds);
    }

    @Override
    public void finish() {
        // The tracker is notified before super.finish() runs.
        ActivityTracker.getInstance().onActivityFinishing(this);

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ListenerActivity.onCreate has already called onHelperReady by the time the tracker hears
        // of creation.
        ActivityTracker.getInstance().onActivityCreated(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();

        ActivityTracker.getInstance().onActivityDestroyed(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ActivityTracker.getInstance().onActivityNewIntent(this);
    }

	@Override
	protected void onPause() {
		super.onPause();

        ActivityTracker.getInstance().onActivityPaused(this);

        // Cleared after super.onPause and the tracker call, so isActivityResumed stays true while
        // those run.
        resumed = false;
	}

    @Override
    protected void onRestart() {
        super.onRestart();

        ActivityTracker.getInstance().onActivityRestarted(this);
    }

    @Override
	protected void onResume() {
		super.onResume();

        ActivityTracker.getInstance().onActivityResumed(this);

		resumed =  true;
	}

	@Override
	protected void onStart() {
		super.onStart();

        ActivityTracker.getInstance().onActivityStarted(this);

		stopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();

        ActivityTracker.getInstance().onActivityStopped(this);

		stopped = true;
	}

    /**
     * True only between onResume and the next onPause; false before the first onResume.
     */
    public boolean isActivityResumed() {
        return resumed;
    }
}
