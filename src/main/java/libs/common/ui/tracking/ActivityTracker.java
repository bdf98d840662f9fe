/*
 * Whatever code drives the activity lifecycle feeds these hooks. Created, started and resumed each
 * make their activity current. Resumed and paused move a counter up and down. getContext falls
 * back to the application when no usable activity is current.
 */
package libs.common.ui.tracking;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import libs.common.application.CommonApplication;

/** Follows the program's activities: which one is current, and whether any is in front. */
public class ActivityTracker {

    private static ActivityTracker instance;

    /**
     * A weak reference, so tracking never keeps a destroyed activity in memory; it starts empty.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    /**
     * Resumes minus pauses; zero means nothing is in front.
     */
    private int resumed;

    public static synchronized ActivityTracker getInstance() {

        if (instance == null) {
            instance = new ActivityTracker();
        }

        return instance;
    }

    /** The current activity, or the application when there is none. */
    public Context getContext() {

        Activity activity = current.get();

        // A finishing activity counts as none, so callers get the application instead.
        return activity != null && !activity.isFinishing() ? activity : CommonApplication.getInstance();
    }

    /** True when none of the program's activities is in front. */
    public boolean isInactive() {

        return resumed == 0;
    }

    public void onActivityCreated(Activity activity) {

        current = new WeakReference<>(activity);
    }

    public void onActivityStarted(Activity activity) {

        current = new WeakReference<>(activity);
    }

    /**
     * Restarted, new intent, stopped and finished change nothing here.
     */
    public void onActivityRestarted(Activity activity) {}

    public void onActivityResumed(Activity activity) {

        current = new WeakReference<>(activity);
        resumed++;
    }

    public void onActivityNewIntent(Activity activity) {}

    public void onActivityPaused(Activity activity) {

        // Clamped at zero, so a pause without a matching resume cannot push the count negative.
        resumed = Math.max(0, resumed - 1);
    }

    public void onActivityStopped(Activity activity) {}

    public void onActivityFinished(Activity activity) {}

    public void onActivityDestroyed(Activity activity) {

        // Only the current activity is cleared; if A then B was created and A is destroyed, B
        // stays current.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
