package all.in.one.calculator.helpers;

import all.in.one.calculator.components.AppSettings;

import android.app.Activity;
import android.os.Bundle;

/** The keypad calculator's state, kept from one calculator page to the next. */
public final class CalculatorCache {

    private static Bundle state = new Bundle();

    private CalculatorCache() {}

    public static Bundle get() {
        return state;
    }

    /** Forgets the kept state, written under settings that have changed since. */
    public static void clear() {
        state = new Bundle();
    }

    /** A calculator activity started anew keeps the last state only while the calculator memory setting is on. */
    public static void restore(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState == null && !AppSettings.CalculatorSettings.isCalculatorMemory()) {
            clear();
        }
    }
}
