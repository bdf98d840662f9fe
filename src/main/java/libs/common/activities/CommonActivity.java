package libs.common.activities;

import android.content.Intent;
import android.os.Bundle;

import libs.common.tracking.ActivityTracker;
import libs.common.ui.tasks.ContextRunnable;

/**
 * Activity that reports its lifecycle to the ActivityTracker and keeps track of whether it is resumed.
 */
public abstract class CommonActivity extends ListenerActivity {

    private boolean resumed;
    private boolean stopped;

    protected final void cancelPosted(Runnable repeatRunnable) {
        getDispatcher().removeCallbacks(repeatRunnable);
    }

    protected final void postDelayedRunnable(final Runnable runnable, long milliseconds) {
        getDispatcher().postDelayed(new ContextRunnable(this) {
            @Override
            protected void execute() {
                runnable.run();
            }
        }, milliseconds);
    }

    @Override
    public void finish() {
        ActivityTracker.getInstance().onActivityFinishing(this);

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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

    public boolean isActivityResumed() {
        return resumed;
    }
}
