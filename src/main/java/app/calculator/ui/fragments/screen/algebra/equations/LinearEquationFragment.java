/*
 * Solves ax = b on a calculator screen, with a and b as active inputs and x as an inactive output.
 * computeSolution runs once after the view is created and again on every value change. It divides
 * b by a, writes x, sets or clears the solution page, redraws the preview and refreshes the hints,
 * in that order. Views are found through findItemView, which caches them in viewCache12 until R0
 * clears the cache.
 */
package app.calculator.ui.fragments.screen.algebra.equations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;

import app.calculator.ui.activities.screen.SolutionActivity;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.ScreenFormula;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import res.ViewIds.ViewIds;

import java.util.HashMap;

import m.a0.d.l_2;
import m.a0.d.m_2;

public final class LinearEquationFragment extends ScreenItemFragment {

    /**
     * Looks up each id once under the root returned by o0() and caches the view. When o0() is null
     * it returns null without caching anything. A null result from findViewById is stored, but it
     * is looked up again on the next call, because get then returns null.
     */
    public View findItemView(int i) {
        if (this.viewCache12 == null) {
            this.viewCache12 = new HashMap<>();
        }
        View view = (View) this.viewCache12.get(Integer.valueOf(i));
        if (view == null) {
            View o0 = o0();
            if (o0 == null) {
                return null;
            }
            view = o0.findViewById(i);
            this.viewCache12.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Empties the cache after the superclass step, so later lookups search the root again instead
     * of returning views cached earlier.
     */
    @Override
    public void R0() {
        super.R0();
        clearCache();
    }

    private HashMap viewCache12;

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache12;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Items are classified before the first computeSolution, so the result, preview and hints
     * appear before any input is edited.
     */
    @Override
    public void j1(View view, Bundle bundle) {
        l_2.e(view, "view");
        super.j1(view, bundle);
        activateItems((ScreenItemValue) findItemView(ViewIds.aInput), (ScreenItemValue) findItemView(ViewIds.bInput));
        deactivateItems((ScreenItemValue) findItemView(ViewIds.xOutput));
        computeSolution();
    }

    @Override
    public View O0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        l_2.e(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_screen_algebra_equation_linear, viewGroup, false);
    }

    /**
     * Computes x = b / a in double arithmetic: a = 2 and b = 6 give 3.0 before formatValue. If a
     * is 0, Java gives Infinity, or NaN when b is also 0.
     */
    private final void computeSolution() {
        ScreenItemValue screenItemValue = (ScreenItemValue) findItemView(ViewIds.aInput);
        l_2.d(screenItemValue, "aInput");
        double itemValue = getItemValue(screenItemValue);
        ScreenItemValue screenItemValue2 = (ScreenItemValue) findItemView(ViewIds.bInput);
        l_2.d(screenItemValue2, "bInput");
        ((ScreenItemValue) findItemView(ViewIds.xOutput)).setValue(formatValue(getItemValue(screenItemValue2) / itemValue));
        // Must follow setValue, because showSolution decides from the x output's text whether a
        // solution exists.
        showSolution();
        updateFormulaPreview();
        updateHints();
    }

    /**
     * A null or empty input is replaced by its letter. So with a empty and b "5", the preview is
     * built from ("a", "5") and reads ax = 5.
     */
    private final void updateFormulaPreview() {
        String aText = ((ScreenItemValue)findItemView(ViewIds.aInput)).getValue();
        if (aText == null || aText.length() == 0) aText = "a";
        String bText = ((ScreenItemValue)findItemView(ViewIds.bInput)).getValue();
        if (bText == null || bText.length() == 0) bText = "b";
        ((ScreenFormula)findItemView(ViewIds.formula)).setText(new ScreenFormula.FormulaRenderer(getFormatter(), new LinearEquationFormulaFunction(aText, bText)));
    }

    private final void showSolution() {
        ScreenItemValue screenItemValue = (ScreenItemValue) findItemView(ViewIds.xOutput);
        l_2.d(screenItemValue, "xOutput");
        // The solution page is offered only when the x output has text; otherwise null is passed.
        setSolution(screenItemValue.getValue() != null && screenItemValue.getValue().length() != 0 ? new SolutionActivity.SolutionData(R.string.screen_algebra_equations, R.string.screen_algebra_equation_linear, new ScreenFormula.FormulaRenderer(getFormatter(), new LinearEquationSolutionFormulaFunction())) : null, true);
    }

    private final void updateHints() {
        // Both inputs get "0" when canClear() is true and "•" otherwise. The second line inverts
        // the test and swaps the branches, so the result is the same.
        boolean canClear = canClear();
        ((ScreenItemValue)findItemView(ViewIds.aInput)).setHint(canClear ? "0" : "•");
        ((ScreenItemValue)findItemView(ViewIds.bInput)).setHint(!canClear ? "•" : "0");
    }

    @Override
    public void onValueChanged(ScreenItem screenItem, String str) {
        l_2.e(screenItem, "item");
        super.onValueChanged(screenItem, str);
        computeSolution();
    }

    // Builds the step-by-step solution of ax = b from the current inputs and output.
    private final class LinearEquationSolutionFormulaFunction extends m_2<String> implements m.a0.c.l_2<ScreenFormula.FormulaRenderer, String> {

        LinearEquationSolutionFormulaFunction() {
            super(1);
        }

        /**
         * Reads a, b and x from the views each time it renders, so the steps follow the current
         * items. For inputs 2 and 6 and output 3, the rows come out roughly as 2x = 6, then x = 6
         * over 2, then a bold 3.
         */
        @Override
        public final String n(ScreenFormula.FormulaRenderer formulaRenderer) {
            l_2.e(formulaRenderer, "$receiver");
            ScreenItemValue aInput = (ScreenItemValue) findItemView(ViewIds.aInput);
            l_2.d(aInput, "aInput");
            ScreenItemValue bInput = (ScreenItemValue) findItemView(ViewIds.bInput);
            l_2.d(bInput, "bInput");
            String equation = ScreenFormula.FormulaRenderer.formatItem(formulaRenderer, aInput, false, 2, null) + "x&="
                    + ScreenFormula.FormulaRenderer.formatItem(formulaRenderer, bInput, false, 2, null) + "\\\\[1em]";
            String fraction = "x&=\\frac{" + ScreenFormula.FormulaRenderer.formatItem(formulaRenderer, bInput, false, 2, null)
                    + "}{" + ScreenFormula.FormulaRenderer.formatItem(formulaRenderer, aInput, false, 2, null) + "}\\\\[1em]";
            ScreenItemValue xOutput = (ScreenItemValue) findItemView(ViewIds.xOutput);
            l_2.d(xOutput, "xOutput");
            String result = "&=\\bold{" + ScreenFormula.FormulaRenderer.formatItem(formulaRenderer, xOutput, false, 2, null) + "}";
            // The ampersands align the rows on their equals signs, and each row ends in a 1em line
            // break. A down-arrow row separates the equation from the solving steps.
            return "$\\begin{aligned}" + equation + "&\\downarrow\\\\[1em]" + fraction + result + "\\end{aligned}$";
        }
    }
}
