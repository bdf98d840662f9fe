/*
 * A calculator screen whose state outlives any single fragment instance: onPause writes the
 * calculator into a static Bundle and onResume reads it back, so a new instance continues where
 * the last one stopped. onCreateView picks the scientific layout when settings, screen and window
 * allow it. Analytics tips are shown while their events are pending, and while one is on screen
 * the clearTipShown flag makes isBusy report true until the tip's listener resets it on dismissal.
 */
package all.in.one.calculator.fragments.calculator;

import all.in.one.calculator.R;
import all.in.one.calculator.activities.base.CalculatorActivity;
import all.in.one.calculator.data.CalculatorLayout;
import all.in.one.calculator.data.analytics.Analytics;
import all.in.one.calculator.settings.AppSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTargetView;

import libs.calculator.fragments.CalculatorFragment;
import libs.common.state.AppState;
import libs.common.ui.callbacks.FragmentRunnable;
import libs.common.utils.Device;
import libs.common.utils.Platform;
import libs.common.utils.TaskRunner;

public class SharedCalculatorFragment extends CalculatorFragment {

    /**
     * Shared by every instance; replaced with a fresh Bundle on each pause, and by
     * prepareSavedState when the app state needs a reset.
     */
    private static Bundle savedState;
    private boolean clearTipShown;

    /**
     * Runs on a background thread, so the empty Bundle may be installed after this call has
     * returned.
     */
    public static void prepareSavedState() {
        TaskRunner.Background.execute(new Runnable() {
            @Override
            public void run() {
                if (AppState.getInstance().needsReset()) {
                    savedState = new Bundle();
                }
            }
        });
    }

    private void showClearTip() {
        if (Analytics.isPending(Analytics.AnalyticsEvent.CALCULATOR_CLEAR)) {
            // The tip anchors to the delete key, so nothing is shown until the fragment's view
            // exists.
            View target = getView() != null ? getView().findViewById(R.id.del) : null;
            if (target != null && Analytics.showTip(getActivity(), Analytics.AnalyticsEvent.CALCULATOR_CLEAR,
                    target, new ClearTipListener())) {
                clearTipShown = true;
            }
        }
    }

    /**
     * Anchored to the activity's content view; once the tip is up, the pad's expand call is posted
     * 750 ms later. It sets clearTipShown so isBusy stays true, and its listener, inherited from
     * ClearTipListener, clears the flag and collapses the pad.
     */
    private void showScientificTip() {
        if (Analytics.isPending(Analytics.AnalyticsEvent.CALCULATOR_SCIENTIFIC)) {
            View target = getActivity() != null ? getActivity().findViewById(android.R.id.content) : null;
            if (calculator.getPad() != null && target != null && Analytics.showTip(getActivity(),
                    Analytics.AnalyticsEvent.CALCULATOR_SCIENTIFIC, target, new ScientificTipListener())) {
                calculator.getPad().postDelayed(new FragmentRunnable(this) {
                    @Override
                    public void onRun() {
                        calculator.getPad().expand();
                    }
                }, 750);
                clearTipShown = true;
            }
        }
    }

    /**
     * All four conditions must hold; for example, a scientific choice in multi-window mode still
     * falls back to the superclass layout.
     */
    private boolean useScientificLayout() {
        return AppSettings.BillingState.getCalculatorLayout() == CalculatorLayout.SCIENTIFIC &&
                Device.Screen.isLargeEnough() && Platform.Version.isSupported() &&
                !Platform.Windows.isMultiWindow(getActivity());
    }

    @Override
    public void onInputChanged(boolean enable) {
        super.onInputChanged(enable);
        if (!enable) {
            showClearTip();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            showScientificTip();
            Analytics.complete(Analytics.AnalyticsEvent.NAVIGATION_CALCULATOR);
        }
    }

    /**
     * Busy while either tip is up, on top of whatever the superclass counts as busy.
     */
    @Override
    public boolean isBusy() {
        return clearTipShown || super.isBusy();
    }

    @Override
    public void showHistory() {
        // A hosting CalculatorActivity shows the history itself; any other host gets the
        // superclass behaviour.
        if (getActivity() instanceof CalculatorActivity) {
            ((CalculatorActivity) getActivity()).showHistory();
        } else {
            super.showHistory();
        }
    }

    @Override
    public void clear() {
        super.clear();
        Analytics.complete(Analytics.AnalyticsEvent.CALCULATOR_CLEAR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedState) {
        // The scientific layout is inflated directly and bypasses the superclass view; the
        // savedState parameter here shadows the static field.
        if (useScientificLayout()) {
            return inflater.inflate(R.layout.layout_calculator_scientific, container, false);
        }
        return super.onCreateView(inflater, container, savedState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A new Bundle on every pause, so keys from an earlier save never linger.
        savedState = new Bundle();
        calculator.saveState(savedState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the static Bundle, which may have been written by another instance or reset by
        // prepareSavedState.
        calculator.restoreState(savedState);
    }

    /**
     * Clearing the flag on dismissal is what lets isBusy fall back to the superclass answer.
     */
    private class ClearTipListener extends TapTargetView.Listener {

        @Override
        public void onTargetDismissed(TapTargetView view, boolean longClick) {
            super.onTargetDismissed(view, longClick);
            clearTipShown = false;
        }
    }

    private class ScientificTipListener extends ClearTipListener {

        private ScientificTipListener() {
            super();
        }

        @Override
        public void onTargetDismissed(TapTargetView view, boolean longClick) {
            super.onTargetDismissed(view, longClick);
            calculator.getPad().collapse();
        }

        @Override
        public void b(TapTargetView view) {
            super.b(view);
            view.b(true);
        }
    }
}
