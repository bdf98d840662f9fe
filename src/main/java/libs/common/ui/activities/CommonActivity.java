/*
 * Reports each overridden lifecycle callback to the shared ActivityTracker and tracks whether the
 * activity is resumed or stopped. The tracker is called after the superclass except in finish,
 * where it is called first. The class also posts delayed work through the inherited dispatcher,
 * wrapping each Runnable in a DelayedTask and remembering the wrapper so cancelCallback can remove
 * it using the caller's own Runnable.
 */
package libs.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import libs.common.ui.tasks.DelayedTask;
import libs.common.ui.tracking.ActivityTracker;

public abstract class CommonActivity extends ListenerActivity {

    private boolean resumed;
    private boolean stopped;
    /**
     * Maps each caller Runnable to the DelayedTask from its latest posting. A second runDelayed
     * with the same Runnable replaces the entry, but the earlier task stays posted and still runs.
     */
    private final Map<Runnable, Runnable> delayedTasks = new HashMap<Runnable, Runnable>();

    protected final void runDelayed(final Runnable runnable, long delay) {

        Runnable task = new DelayedTask(this) {
            @Override
            protected void execute() {

                // Drops the entry only while this task is still the latest for the runnable, so an
                // older posting that fires does not discard the newer task's handle.
                if (delayedTasks.get(runnable) == this) {
                    delayedTasks.remove(runnable);
                }
                runnable.run();
            }
        };
        delayedTasks.put(runnable, task);
        getDispatcher().postDelayed(task, delay);
    }

    protected final void cancelCallback(Runnable runnable) {

        Runnable task = delayedTasks.remove(runnable);
        // When no wrapper is recorded, it tries to remove the runnable itself, in case it was
        // posted to the dispatcher unwrapped. Only the latest recorded wrapper is removed.
        getDispatcher().removeCallbacks(task != null ? task : runnable);
    }

    @Override
    public void finish() {
        ActivityTracker.getInstance().onActivityFinished(this);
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
        this.resumed = false;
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
        this.resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.getInstance().onActivityStarted(this);
        this.stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.getInstance().onActivityStopped(this);
        this.stopped = true;
    }

    public boolean isActivityResumed() {

        return resumed;
    }
}
