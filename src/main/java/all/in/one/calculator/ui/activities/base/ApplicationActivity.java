package all.in.one.calculator.ui.activities.base;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings.CalculatorSettings;
import all.in.one.calculator.components.EventTracker;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;

import libs.common.ui.activities.CommonActivity;
import libs.common.utils.DeviceUtils;
import libs.common.utils.ResourceUtils;

/**
 * Activity to manage the screens
 */
public abstract class ApplicationActivity extends CommonActivity {

    /**
     * Gets screen name.
     *
     * @return the screen name
     */
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * Track screen for evaluation
     */
    protected void trackScreen() {
        if (isActivityResumed()) {
            String screen = getScreenName();
            EventTracker.logScreen(screen);
        }
    }

    /**
     * Set theme for changing screen
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(CalculatorSettings.getCurrentTheme().getStyleRes());
        if (DeviceUtils.Versions.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            int primaryColor = ResourceUtils.Attributes.getColor(this, R.attr.colorPrimary);
            setTaskDescription(new ActivityManager.TaskDescription(null, null, primaryColor));
        }
    }

    /**
     * Tracks the screen when resumed
     */
    @Override
    protected void onResume() {
        super.onResume();
        trackScreen();
    }
}
