/*
 * Each Tip names a title and a description string and owns a boolean flag in KeyValueStore, keyed
 * by its name. show checks the flag and the activity, sets the flag, then displays a TapTargetView
 * on the anchor. Because the flag is set before the view appears, a second call returns false
 * however the first display ended.
 */
package all.in.one.calculator.data.tips;

import all.in.one.calculator.R;
import all.in.one.calculator.components.KeyValueStore;

import android.app.Activity;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import libs.common.utils.ActivityUtils;

/** Tips pointing at a view, each shown once. */
public final class Tips {

    public enum Tip {
        CALCULATOR_CLEAR(R.string.tip_calculator_clear_title, R.string.tip_calculator_clear),
        CALCULATOR_SCIENTIFIC(R.string.tip_calculator_scientific_title, R.string.tip_calculator_scientific),
        NAVIGATION_CALCULATOR(R.string.tip_navigation_calculator_title, R.string.tip_navigation_calculator),
        MANAGE_ITEMS_ENABLE(R.string.tip_manage_items_enable_title, R.string.tip_manage_items_enable),
        MANAGE_ITEMS_REORDER(R.string.tip_manage_items_reorder_title, R.string.tip_manage_items_reorder);

        private final int titleRes;
        private final int descriptionRes;

        Tip(int titleRes, int descriptionRes) {
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
        }

        private String key() {
            // The key is built from the constant's name, so CALCULATOR_CLEAR gives
            // "tip_shown_calculator_clear". Renaming a constant gives it a new key.
            return "tip_shown_" + name().toLowerCase();
        }
    }

    private Tips() {}

    public static boolean shouldShow(Tip tip) {
        return !KeyValueStore.getBoolean(tip.key());
    }

    public static void markShown(Tip tip) {
        KeyValueStore.put(tip.key(), true);
    }

    public static boolean show(Activity activity, Tip tip, View anchor) {
        // Passes a listener with nothing overridden, for callers that have no reaction of their
        // own.
        return show(activity, tip, anchor, new TapTargetView.Listener());
    }

    /** Shows the tip at the anchor, unless it was shown before; true when it shows. */
    public static boolean show(Activity activity, Tip tip, View anchor, TapTargetView.Listener listener) {
        // An invalid activity returns false without setting the flag, so the tip stays pending for
        // a later call.
        if (!shouldShow(tip) || !ActivityUtils.ActivityChecker.isValid(activity)) {
            return false;
        }
        // The flag is set before the tip is shown, so it is not offered again even if its view is
        // dismissed early.
        markShown(tip);
        TapTargetView.showFor(activity, TapTarget.forView(anchor, activity.getString(tip.titleRes),
                activity.getString(tip.descriptionRes)), listener);
        return true;
    }
}
