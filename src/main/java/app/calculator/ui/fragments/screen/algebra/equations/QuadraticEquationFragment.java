/*
 * Solves ax^2 + bx = c on a calculator screen, with a, b and c as active inputs and the two roots
 * as inactive outputs. computeSolution runs once after the view is created and again on each value
 * change. It derives the discriminant and both roots and writes them. It then sets or clears the
 * solution page, redraws the preview with letters for empty inputs, and refreshes the hints. Views
 * come from findItemView's cache in viewCache13, which R0 empties. The solution renderer keeps the
 * numbers from one computation but reads the items' texts only when it renders.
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

public final class QuadraticEquationFragment extends ScreenItemFragment {

    /**
     * Finds each id once under o0() and caches it. It returns null without caching when o0() is
     * null, and a view that was not found is searched for again on each call.
     */
    public View findItemView(int i) {
        if (this.viewCache13 == null) {
            this.viewCache13 = new HashMap<>();
        }
        View view = (View) this.viewCache13.get(Integer.valueOf(i));
        if (view == null) {
            View o0 = o0();
            if (o0 == null) {
                return null;
            }
            view = o0.findViewById(i);
            this.viewCache13.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void R0() {
        // The cache is cleared after the superclass step, so later lookups search the root again.
        super.R0();
        clearCache();
    }

    private HashMap viewCache13;

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache13;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void j1(View view, Bundle bundle) {
        l_2.e(view, "view");
        super.j1(view, bundle);
        // Inputs and outputs are classified before the first computeSolution, so results, preview
        // and hints exist before any edit.
        activateItems((ScreenItemValue) findItemView(ViewIds.aInput), (ScreenItemValue) findItemView(ViewIds.bInput), (ScreenItemValue) findItemView(ViewIds.cInput));
        deactivateItems((ScreenItemValue) findItemView(ViewIds.x1Output), (ScreenItemValue) findItemView(ViewIds.x2Output));
        computeSolution();
    }

    @Override
    public View O0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        l_2.e(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_screen_algebra_equation_quadratic, viewGroup, false);
    }

    /**
     * Worked case a = 1, b = -3, c = -2, which is x^2 - 3x = -2. Here delta = 9 + 4·1·(-2) = 1, x1
     * = (3 + 1) / 2 = 2 and x2 = (3 - 1) / 2 = 1.
     */
    private final void computeSolution() {
        ScreenItemValue itemA = (ScreenItemValue) findItemView(ViewIds.aInput);
        l_2.d(itemA, "aInput");
        double valA = getItemValue(itemA);
        ScreenItemValue itemB = (ScreenItemValue) findItemView(ViewIds.bInput);
        l_2.d(itemB, "bInput");
        double valB = getItemValue(itemB);
        ScreenItemValue itemC = (ScreenItemValue) findItemView(ViewIds.cInput);
        l_2.d(itemC, "cInput");
        double valC = getItemValue(itemC);

        // The equation is ax^2 + bx = c, so the discriminant of ax^2 + bx - c is b^2 + 4ac
        double delta = (valB * valB) + (4 * valA * valC);
        ScreenItemValue itemX1 = (ScreenItemValue) findItemView(ViewIds.x1Output);
        // A negative delta makes Math.sqrt return NaN, so both roots become NaN. When a is 0, the
        // division by zero yields Infinity or NaN.
        itemX1.setValue(formatValue((-valB + Math.sqrt(delta))/(2*valA)));
        ((ScreenItemValue) findItemView(ViewIds.x2Output)).setValue(formatValue((-valB - Math.sqrt(delta))/(2*valA)));
        // Must run after both outputs are set, because showSolution checks their text.
        showSolution(valA, valB, valC, delta);
        updateFormulaPreview();
        updateHints();
    }

    private final void updateFormulaPreview() {
        String view = ((ScreenItemValue) findItemView(ViewIds.aInput)).getValue();
        if (view == null || view.length() == 0) view = "a";
        String view1 = ((ScreenItemValue) findItemView(ViewIds.bInput)).getValue();
        if (view1 == null || view1.length() == 0) view1 = "b";
        String view2 = ((ScreenItemValue) findItemView(ViewIds.cInput)).getValue();
        if (view2 == null || view2.length() == 0) view2 = "c";
        ((ScreenFormula) findItemView(ViewIds.formula)).setText(new ScreenFormula.FormulaRenderer(getFormatter(), new QuadraticEquationFormulaFunction(view, view1, view2)));
    }

    /**
     * The solution page is offered only when both root outputs have text. The raw numbers are
     * captured in the renderer, so its numeric rows use this computation's values.
     */
    private final void showSolution(double a, double b, double c, double delta) {
        ScreenItemValue screenItemValue = (ScreenItemValue) findItemView(ViewIds.x1Output);
        l_2.d(screenItemValue, "x1Output");
        boolean hasSolution = false;
        if (!(screenItemValue.getValue() == null || screenItemValue.getValue().length() == 0)) {
            ScreenItemValue screenItemValue2 = (ScreenItemValue) findItemView(ViewIds.x2Output);
            l_2.d(screenItemValue2, "x2Output");
            if (!(screenItemValue2.getValue() == null || screenItemValue2.getValue().length() == 0)) {
                hasSolution = true;
            }
        }
        setSolution(hasSolution ? new SolutionActivity.SolutionData(R.string.screen_algebra_equations, R.string.screen_algebra_equation_quadratic, new ScreenFormula.FormulaRenderer(getFormatter(), new QuadraticEquationSolutionFormulaFunction(a, b, c, delta))) : null, true);
    }

    private final void updateHints() {
        boolean canClear = canClear();
        // Stays true only if every active item has text; in that case the outputs get hint "i"
        // instead of "-".
        boolean first = true;
        for(ScreenItem item: getActiveItems()) {
            // Each active item shows "0" when canClear() is true and "•" otherwise.
            item.setHint(canClear ? "0" : "•");
            if (item.getValue() == null || item.getValue().length() == 0) {
                first = false;
            }
        }

        for(ScreenItem other: getInactiveItems()){
            other.setHint(first? "i" : "-");
        }
    }

    @Override
    public void onValueChanged(ScreenItem screenItem, String str) {
        l_2.e(screenItem, "item");
        super.onValueChanged(screenItem, str);
        // A change to any item recomputes roots, solution, preview and hints after the superclass
        // has handled it.
        computeSolution();
    }

    // Builds the step-by-step solution: the discriminant first, then both roots.
    private final class QuadraticEquationSolutionFormulaFunction extends m_2<String> implements m.a0.c.l_2<ScreenFormula.FormulaRenderer, String> {
        /**
         * Numbers from the computeSolution call that created this renderer. They feed the numeric
         * rows, while the operand and result texts are read from the views at render time.
         */
        private final double a;
        private final double b;
        private final double c;
        private final double delta;

        QuadraticEquationSolutionFormulaFunction(double a, double b, double c, double delta) {
            super(1);
            this.a = a;
            this.b = b;
            this.c = c;
            this.delta = delta;
        }

        /**
         * Builds one aligned block in this order: the equation, three discriminant rows, and four
         * rows for each root, with down-arrow rows between the groups.
         */
        @Override
        public final String n(ScreenFormula.FormulaRenderer formulaRenderer) {
            l_2.e(formulaRenderer, "$receiver");
            ScreenItemValue aInput = (ScreenItemValue) findItemView(ViewIds.aInput);
            l_2.d(aInput, "aInput");
            ScreenItemValue bInput = (ScreenItemValue) findItemView(ViewIds.bInput);
            l_2.d(bInput, "bInput");
            ScreenItemValue cInput = (ScreenItemValue) findItemView(ViewIds.cInput);
            l_2.d(cInput, "cInput");
            String equation = ScreenFormula.FormulaRenderer.formatItem(formulaRenderer, aInput, false, 2, null) + "x^2+"
                    + formulaRenderer.formatItemOperand(bInput, true) + "x&="
                    + ScreenFormula.FormulaRenderer.formatItem(formulaRenderer, cInput, false, 2, null) + "\\\\[1em]";
            String deltaFormula = "\\Delta&=" + formulaRenderer.formatItemOperand(bInput, true) + "^2+(4\\times"
                    + formulaRenderer.formatItemOperand(aInput, true) + "\\times"
                    + formulaRenderer.formatItemOperand(cInput, true) + ")\\\\[1em]";
            // Numeric discriminant terms: for a = 1, b = -3, c = -2, b*b is 9 and 4ac is -8. These
            // sum to the bold delta of 1 on the next row.
            String deltaTerms = "&=" + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, b * b, false, 2, null) + "+"
                    + formulaRenderer.formatNumberOperand(4 * a * c, true) + "\\\\[1em]";
            String deltaResult = "&=\\bold{" + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, delta, false, 2, null) + "}\\\\[1em]";

            // The x1 rows go from the formula with delta's value under the root, to sqrt(delta)
            // over 2a, then to the combined numerator, and end with the bold output. In the worked
            // case that is (3+1) over 2, then 4 over 2, then 2.
            String x1Formula = "x_1&=\\frac{-" + formulaRenderer.formatItemOperand(bInput, true) + "+\\sqrt{"
                    + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, delta, false, 2, null) + "}}{2\\times"
                    + formulaRenderer.formatItemOperand(aInput, true) + "}\\\\[1em]";
            String x1Terms = "&=\\frac{-" + formulaRenderer.formatItemOperand(bInput, true) + "+"
                    + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, Math.sqrt(delta), false, 2, null) + "}{"
                    + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, a * 2, false, 2, null) + "}\\\\[1em]";
            String x1Fraction = "&=\\frac{" + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, -b + Math.sqrt(delta), false, 2, null)
                    + "}{" + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, 2 * a, false, 2, null) + "}\\\\[1em]";
            ScreenItemValue x1Output = (ScreenItemValue) findItemView(ViewIds.x1Output);
            l_2.d(x1Output, "x1Output");
            // The bold result is the output item's formatted text rather than a recomputed number,
            // so it matches the screen.
            String x1Result = "&=\\bold{" + ScreenFormula.FormulaRenderer.formatItem(formulaRenderer, x1Output, false, 2, null) + "}\\\\[1em]";

            // The x2 rows mirror x1 with subtraction. In the worked case the numerator -b -
            // sqrt(delta) is 2, giving 2 over 2 and then 1.
            String x2Formula = "x_2&=\\frac{-" + formulaRenderer.formatItemOperand(bInput, true) + "-\\sqrt{"
                    + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, delta, false, 2, null) + "}}{2\\times"
                    + formulaRenderer.formatItemOperand(aInput, true) + "}\\\\[1em]";
            String x2Terms = "&=\\frac{-" + formulaRenderer.formatItemOperand(bInput, true) + "-"
                    + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, Math.sqrt(delta), false, 2, null) + "}{"
                    + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, 2 * a, false, 2, null) + "}\\\\[1em]";
            String x2Fraction = "&=\\frac{" + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, -b - Math.sqrt(delta), false, 2, null)
                    + "}{" + ScreenFormula.FormulaRenderer.formatNumber(formulaRenderer, 2 * a, false, 2, null) + "}\\\\[1em]";
            ScreenItemValue x2Output = (ScreenItemValue) findItemView(ViewIds.x2Output);
            l_2.d(x2Output, "x2Output");
            String x2Result = "&=\\bold{" + ScreenFormula.FormulaRenderer.formatItem(formulaRenderer, x2Output, false, 2, null) + "}\\\\[1em]";

            // The rows join in order inside one dollar-delimited aligned block, with down-arrow
            // rows separating the equation, the discriminant and each root.
            return "$\\begin{aligned}" + equation + "&\\downarrow\\\\[1em]" + deltaFormula + deltaTerms + deltaResult
                    + "&\\downarrow\\\\[1em]" + x1Formula + x1Terms + x1Fraction + x1Result + "&\\downarrow\\\\[1em]" + x2Formula + x2Terms
                    + x2Fraction + x2Result + "\\end{aligned}$";
        }
    }
}
