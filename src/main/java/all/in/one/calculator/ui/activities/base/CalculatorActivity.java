/*
 * Runs a swipeable pager that pairs a calculator fragment with one secondary page, on top of the
 * ad and theme setup of the parent activities. Subclasses set their layout and then call
 * initCalculator, which finds the pager and fragment through the overridable id hooks and listens
 * for page changes. Each page change updates the fragment's active state, blends the status bar
 * color and logs the new screen name. While the calculator page is showing, back presses and user
 * interactions go to the fragment first.
 */
package all.in.one.calculator.ui.activities.base;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings.CalculatorSettings;
import all.in.one.calculator.helpers.CalculatorCache;
import all.in.one.calculator.ui.views.CalculatorPager;

import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import lib.calculator.fragments.CalculatorFragment;
import libs.common.debug.Checks;
import libs.common.utils.DeviceUtils;
import libs.common.utils.ResourceUtils;

public abstract class CalculatorActivity extends AdActivity implements ViewPager.OnPageChangeListener {

    private CalculatorFragment calculatorFragment;
    private CalculatorPager pager;

    /**
     * Set only at the end of initCalculator; ensureInitialized checks it before any method that
     * uses the pager.
     */
    private boolean initialized;

    @Override
    protected String getScreenName() {
        // Lets trackScreen report pager pages separately, so both pages of one activity are not
        // logged under the same class name.
        return !isOnCalculatorPage() ? super.getScreenName() : "Calculator";
    }

    protected int getPagerId() {
        return R.id.calculator_pager;
    }

    protected int getFragmentId() {
        return R.id.fragment_calculator;
    }

    protected int getButtonId() {
        return R.id.calculator_button;
    }

    /**
     * Default layout puts the secondary page at index 0 and the calculator at index 1; subclasses
     * with another layout override these hooks.
     */
    protected int getSecondaryPageIndex() {
        return 0;
    }

    protected int getCalculatorPageIndex() {
        return 1;
    }


    protected void initCalculator() {
        pager = (CalculatorPager) findViewById(getPagerId());
        calculatorFragment = (CalculatorFragment) getSupportFragmentManager().findFragmentById(getFragmentId());
        // Registering this activity makes every swipe and page change reach the three pager
        // callbacks below.
        pager.addOnPageChangeListener(this);

        final View calculatorButton = findViewById(getButtonId());
        // The button is optional, so layouts without it skip the click wiring.
        if (calculatorButton != null) {
            calculatorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCalculatorPage();
                }
            });
        }
        initialized = true;
    }

    protected CalculatorFragment getCalculatorFragment() {
        ensureInitialized();
        return calculatorFragment;
    }

    public void showCalculatorPage() {
        ensureInitialized();
        if (getCalculatorPageIndex() != -1) {
            pager.setCurrentItem(getCalculatorPageIndex());
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment can consume the press, for example to undo its own state, before the
        // activity's normal back handling runs.
        if (isOnCalculatorPage() && getCalculatorFragment().handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the theme and ad consent are already set when the cached
        // calculator state is restored.
        CalculatorCache.restore(this, savedInstanceState);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        DeviceUtils.Keyboard.hide(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateStatusBarForPage(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Can be null when the fragment id is not found in the layout.
        if (calculatorFragment != null) {
            calculatorFragment.setActive(isOnCalculatorPage());
        }

        // An offset of 0 settles the status bar on the exact color of the selected page once a
        // swipe ends.
        updateStatusBarForPage(position, 0);
        trackScreen();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (isOnCalculatorPage()) {
            getCalculatorFragment().onUserInteraction();
        }
    }

    public void showSecondaryPage() {
        ensureInitialized();
        if (getCalculatorPageIndex() != -1) {
            pager.setCurrentItem(getSecondaryPageIndex());
        }
    }

    protected boolean isOnSecondaryPage() {
        return pager.getCurrentItem() == getSecondaryPageIndex();
    }

    protected boolean isOnCalculatorPage() {
        // Before initCalculator the fragment is null, so this returns false without reading the
        // pager.
        return calculatorFragment != null && pager.getCurrentItem() == getCalculatorPageIndex();
    }

    private void updateStatusBarForPage(int pager, float offset) {
        if (DeviceUtils.Versions.hasStatusBarColor()) {
            // Progress is 0 on the secondary page and 1 on the calculator page; for example,
            // position 0 with offset 0.3 gives 0.3, a color 70% primary dark and 30% display
            // color.
            float progress = pager == 1 ? 1 - offset : offset;
            progress = Math.max(0, Math.min(1, progress));

            int colorPrimaryDark = ResourceUtils.Attributes.getColor(this, R.attr.colorPrimaryDark);
            int colorDisplay = ResourceUtils.Attributes.getColor(this, R.attr.calcDisplayColor);

            int colorPrimaryA = Color.alpha(colorPrimaryDark);
            int colorPrimaryR = Color.red(colorPrimaryDark);
            int colorPrimaryG = Color.green(colorPrimaryDark);
            int colorPrimaryB = Color.blue(colorPrimaryDark);

            int colorDisplayA = Color.alpha(colorDisplay);
            int colorDisplayR = Color.red(colorDisplay);
            int colorDisplayG = Color.green(colorDisplay);
            int colorDisplayB = Color.blue(colorDisplay);

            float keyPadProgress = 1 - progress;

            // Each ARGB channel is interpolated linearly and truncated to an int.
            int statusBarColor = Color.argb(
                    (int) (colorPrimaryA * keyPadProgress + colorDisplayA * progress),
                    (int) (colorPrimaryR * keyPadProgress + colorDisplayR * progress),
                    (int) (colorPrimaryG * keyPadProgress + colorDisplayG * progress),
                    (int) (colorPrimaryB * keyPadProgress + colorDisplayB * progress));
            getWindow().setStatusBarColor(statusBarColor);

            // On light themes the status bar icons switch to dark once the blend passes halfway
            // toward the display color.
            if (!CalculatorSettings.getCurrentTheme().isDark()) {
                View view = getWindow().getDecorView();
                int flags = view.getSystemUiVisibility();
                view.setSystemUiVisibility(progress > 0.5f
                        ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /** Turns the toolbar on or off; the later version's value screens (a list with its own add button) turn it off. */
    public void setToolbarEnabled(boolean enabled) {
        findViewById(R.id.toolbar).setEnabled(enabled);
    }

    private void ensureInitialized() {
        // Reached from getCalculatorFragment and the page switch methods, so any of them called
        // before initCalculator fails this check.
        Checks.check(initialized, "Calculator is not initialized for this activity. Make sure to call initCalculator() before anything else.");
    }



}
