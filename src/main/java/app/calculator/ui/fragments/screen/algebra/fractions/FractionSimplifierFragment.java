/*
 * Reduces a fraction a/b to lowest terms. Each input is stored as a non-negative whole number.
 * Their greatest common divisor is found with Euclid's remainder loop, and each input divided by
 * it fills the read-only outputs x and y. After every value change the outputs are written first,
 * then the formula and the hints. All view access goes through findCachedView, whose map is
 * emptied when the view is destroyed.
 */
package app.calculator.ui.fragments.screen.algebra.fractions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.ScreenFormula;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import resources.ids.ViewIds;

import java.util.HashMap;

import m.a0.d.l_2;

/**
 * Fragment with screen algebra item fraction simplifier controls.
 */
public final class FractionSimplifierFragment extends ScreenItemFragment {
    /**
     * Maps view ids to found views. findCachedView creates it lazily, and clearCache empties it.
     */
    private HashMap viewCache;

    /**
     * Euclid's algorithm on doubles. Each pass turns the pair (d, d2) into (d2, d mod d2) until
     * the first value is no longer positive, then returns the last value before it. For 2 and 4
     * the pairs run (2,4), (4,2), (2,0), so the result is 2. A second argument of zero returns the
     * first unchanged, and NaN in either argument returns NaN.
     */
    private final double gcd(double d, double d2) {
        double d3;
        if (!Double.isNaN(d) && !Double.isNaN(d2)) {
            do {
                d3 = d;
                d = d2;
                d2 = d3 % d;
            } while (d > 0);
            return d3;
        }
        return Double.NaN;
    }

    private final void updateFormula() {
        CharSequence value = ((ScreenItemValue) findCachedView(ViewIds.aInput)).getValue();
        // An empty field falls back to the letters a, b, x or y, so the formula shows a symbolic
        // fraction before any input.
        if (value == null || value.length() == 0) {
            value = "a";
        }
        CharSequence value2 = ((ScreenItemValue) findCachedView(ViewIds.bInput)).getValue();
        if (value2 == null || value2.length() == 0) {
            value2 = "b";
        }
        CharSequence value3 = ((ScreenItemValue) findCachedView(ViewIds.xOutput)).getValue();
        if (value3 == null || value3.length() == 0) {
            value3 = "x";
        }
        String s = (String) value3;
        CharSequence value4 = ((ScreenItemValue) findCachedView(ViewIds.yOutput)).getValue();
        if (value4 == null || value4.length() == 0) {
            value4 = "y";
        }
        ((ScreenFormula) findCachedView(ViewIds.formulaView)).setText(new ScreenFormula.FormulaRenderer(getFormatter(), new FractionFormula((String) value, (String) value2, s, (String) value4)));
    }

    private final void updateHints() {
        // When canClear() is true, the hints show the worked example 2/4 reducing to 1/2.
        // Otherwise bullets mark the inputs and dashes mark the outputs.
        boolean clearable = canClear();
        ((ScreenItemValue) findCachedView(ViewIds.aInput)).setHint(clearable ? "2" : "•");
        ((ScreenItemValue) findCachedView(ViewIds.bInput)).setHint(clearable ? "4" : "•");
        ((ScreenItemValue) findCachedView(ViewIds.xOutput)).setHint(clearable ? "1" : "-");
        ((ScreenItemValue) findCachedView(ViewIds.yOutput)).setHint(clearable ? "2" : "-");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        l_2.e(layoutInflater, "inflater");
        return layoutInflater.inflate(all.in.one.calculator.R.layout.fragment_screen_algebra_fraction_simplifier, viewGroup, false);
    }

    // Views are looked up once and cached until the view is destroyed.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // Before a root view exists this returns null and caches nothing.
        View root = getView();
        if (root == null) {
            return null;
        }
        view = root.findViewById(i);
        // A missing id is stored as null, which the lookup above treats as a miss, so it is
        // searched again on the next call.
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        l_2.e(view, "view");
        super.onViewCreated(view, bundle);
        ScreenItemValue screenItemValue = (ScreenItemValue) findCachedView(ViewIds.aInput);
        l_2.d(screenItemValue, "aInput");
        ScreenItemValue screenItemValue2 = (ScreenItemValue) findCachedView(ViewIds.bInput);
        l_2.d(screenItemValue2, "bInput");
        // Inputs a and b become editable items and outputs x and y are deactivated. The formula is
        // drawn at once with placeholder letters.
        activateItems(screenItemValue, screenItemValue2);
        ScreenItemValue screenItemValue3 = (ScreenItemValue) findCachedView(ViewIds.xOutput);
        l_2.d(screenItemValue3, "xOutput");
        ScreenItemValue screenItemValue4 = (ScreenItemValue) findCachedView(ViewIds.yOutput);
        l_2.d(screenItemValue4, "yOutput");
        deactivateItems(screenItemValue3, screenItemValue4);
        updateFormula();
    }

    @Override
    public void onValueChanged(ScreenItem screenItem, String str) {
        l_2.e(screenItem, "item");
        super.onValueChanged(screenItem, str);
        ScreenItemValue screenItemValue = (ScreenItemValue) findCachedView(ViewIds.aInput);
        l_2.d(screenItemValue, "aInput");
        double itemValue = getItemValue(screenItemValue);
        ScreenItemValue screenItemValue2 = (ScreenItemValue) findCachedView(ViewIds.bInput);
        l_2.d(screenItemValue2, "bInput");
        double itemValue2 = getItemValue(screenItemValue2);
        // Both inputs are already non-negative whole numbers through onValueSet, so dividing each
        // by their gcd gives the reduced pair. For example, 6 and 8 have gcd 2 and yield 3 and 4.
        double gcd = gcd(itemValue, itemValue2);
        ((ScreenItemValue) findCachedView(ViewIds.xOutput)).setValue(formatValue(itemValue / gcd));
        ((ScreenItemValue) findCachedView(ViewIds.yOutput)).setValue(formatValue(itemValue2 / gcd));
        // The outputs are set before this call so the formula shows the new reduced values.
        updateFormula();
        updateHints();
    }

    @Override // app.calculator.ui.fragments.screen.base.ScreenItemFragment
    protected void onValueSet(int i, double d) {
        // Flooring happens before the absolute value, so -3.7 becomes 4 rather than 3, and 5.9
        // becomes 5.
        super.onValueSet(i, Math.abs(Math.floor(d)));
    }
}
