/*
 * Each constant pairs a layout with a string resource for its display name; titles() gathers those
 * names into an array indexed by ordinal, so a chooser's position maps straight back to
 * values()[position].
 */
package all.in.one.calculator.data;

import all.in.one.calculator.R;

import libs.common.utils.ResourceUtils;

/** The keypad calculator's layout on large landscape screens. */
public enum CalculatorLayout {

    SIMPLE(R.string.calculator_layout_simple),
    SCIENTIFIC(R.string.calculator_layout_scientific);

    private final int nameRes;

    CalculatorLayout(int nameRes) {

        this.nameRes = nameRes;
    }

    public String getName() {

        return ResourceUtils.Res.getString(nameRes);
    }

    public static CharSequence[] titles() {

        // The array is sized from values() and filled by ordinal, so a new constant adds its title
        // in declaration order with no other change.
        CharSequence[] titles = new CharSequence[values().length];
        for (CalculatorLayout layout : values()) {
            titles[layout.ordinal()] = layout.getName();
        }
        return titles;
    }
}
