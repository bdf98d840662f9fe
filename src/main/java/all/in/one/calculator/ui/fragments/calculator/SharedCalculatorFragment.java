/*
 * Extends the library calculator fragment with a scientific layout on landscape tablets, one-time
 * tips, and calculator state kept in CalculatorCache across pauses. onPause writes the presenter's
 * state into the cache and onResume reads it back, while resetSavedState empties the cache when
 * the app is inactive. While a tip is on screen clearPending is true, so isOverlayShown reports an
 * overlay until a tip listener clears the flag on dismissal.
 */
package all.in.one.calculator.ui.fragments.calculator;

import all.in.one.calculator.R;
import all.in.one.calculator.data.CalculatorLayout;
import all.in.one.calculator.data.tips.Tips;
import all.in.one.calculator.helpers.CalculatorCache;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.activities.base.CalculatorActivity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTargetView;

import lib.calculator.fragments.CalculatorFragment;
import libs.common.utils.ActivityUtils;
import libs.common.utils.DeviceUtils;
import libs.common.utils.Tasks;
import libs.common.ui.tracking.ActivityTracker;
import libs.common.ui.runnables.FragmentRunnable;

public class SharedCalculatorFragment extends CalculatorFragment {

    /**
     * True from a successful Tips.show until ClearTapListener, or its subclass, sees the tip
     * dismissed.
     */
    private boolean clearPending;

    public static void resetSavedState() {
        Tasks.Runner.run(new Runnable() {
            @Override
            public void run() {
                // The cache is cleared only when ActivityTracker reports the app inactive, so a
                // calculator still in use keeps its saved state.
                if (ActivityTracker.getInstance().isInactive()) {
                    CalculatorCache.clear();
                }
            }
        });
    }

    private void showClearTip() {
        if (Tips.shouldShow(Tips.Tip.CALCULATOR_CLEAR)) {
            View anchor = getView() != null ? getView().findViewById(R.id.del) : null;

            // The flag depends on the result of Tips.show; if no tip appeared, no dismissal would
            // ever reset it.
            if (anchor != null && Tips.show(getActivity(), Tips.Tip.CALCULATOR_CLEAR,
                    anchor, new ClearTapListener())) {
                clearPending = true;
            }
        }
    }

    private void showScientificTip() {
        if (Tips.shouldShow(Tips.Tip.CALCULATOR_SCIENTIFIC)) {
            View anchor = getActivity() != null ? getActivity().findViewById(android.R.id.content) : null;
            if (presenter.getPadView() != null && anchor != null
                    && Tips.show(getActivity(), Tips.Tip.CALCULATOR_SCIENTIFIC, anchor, new ScientificTapListener())) {

                // The drawer opens 750 ms later so the tip appears first; ScientificTapListener
                // closes the drawer again when the tip goes away.
                presenter.getPadView().postDelayed(new FragmentRunnable(this) {
                    @Override
                    public void execute() {
                        presenter.getPadView().openDrawer(Gravity.END);
                    }
                }, 750L);

                clearPending = true;
            }
        }
    }

    private boolean isScientificLayout() {
        // All four conditions must hold; in portrait or multi-window mode the library's default
        // layout is inflated even when SCIENTIFIC is chosen.
        return AppSettings.CalculatorSettings.getCalculatorLayout() == CalculatorLayout.SCIENTIFIC
                && DeviceUtils.Screen.isTablet() && DeviceUtils.Screen.isLandscape()
                && !ActivityUtils.ActivityChecker.isInMultiWindowMode(getActivity());
    }

    @Override
    public void onDisplayUpdated(boolean isManual) {
        super.onDisplayUpdated(isManual);
        // Only display updates that are not manual offer the clear tip.
        if (!isManual) {
            showClearTip();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            showScientificTip();
            Tips.markShown(Tips.Tip.NAVIGATION_CALCULATOR);
        }
    }

    @Override
    public boolean isOverlayShown() {
        return clearPending || super.isOverlayShown();
    }

    @Override
    public void showSecondaryPage() {
        if (getActivity() instanceof CalculatorActivity) {
            ((CalculatorActivity) getActivity()).showSecondaryPage();
        } else {
            super.showSecondaryPage();
        }
    }

    @Override
    public void onClear() {
        // Clearing records the clear tip as shown.
        super.onClear();
        Tips.markShown(Tips.Tip.CALCULATOR_CLEAR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        if (isScientificLayout()) {
            return inflater.inflate(R.layout.layout_calculator_scientific, parent, false);

        } else {
            return super.onCreateView(inflater, parent, state);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The state goes into the shared cache rather than the fragment's bundle, so a newly
        // created fragment restores it in onResume until resetSavedState clears the cache.
        presenter.onSaveInstanceState(CalculatorCache.get());
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.restoreState(CalculatorCache.get());
    }

    private class ClearTapListener extends TapTargetView.Listener {
        @Override
        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
            super.onTargetDismissed(view, userInitiated);
            clearPending = false;
        }
    }

    /**
     * Inherits the clearPending reset and also closes the drawer opened in showScientificTip; a
     * tap on the target dismisses the tip.
     */
    private class ScientificTapListener extends ClearTapListener {
        @Override
        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
            super.onTargetDismissed(view, userInitiated);
            presenter.getPadView().closeDrawers();
        }

        @Override
        public void onTargetClick(TapTargetView view) {
            super.onTargetClick(view);
            view.dismiss(true);
        }
    }
}
