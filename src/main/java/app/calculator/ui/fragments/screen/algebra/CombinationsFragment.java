/*
 * Computes the number of ways to choose r items from n, for all four combinations of the "order
 * matters" and "repetition allowed" toggles. Any input change or toggle runs recalculate. It
 * writes the result, then rebuilds the solution steps, the formula line and the hints, in that
 * order. The two toggles are fragment state: they are saved in the instance state bundle and
 * restored, or set to true, when the view is created. The inner builders produce LaTeX strings.
 * They read the toggles and item views of the enclosing fragment each time they render.
 */
package app.calculator.ui.fragments.screen.algebra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;
import app.calculator.ui.activities.screen.SolutionActivity;
import app.calculator.ui.fragments.screen.base.ScreenFragment;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.ScreenFormula;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import res.ids.ViewIds;

import java.util.HashMap;

import m.a0.c.l_2;
import m.a0.d.m_2;

public final class CombinationsFragment extends ScreenItemFragment {

    /**
     * Whether arrangements in different orders count as distinct. It selects the permutation
     * formulas and the result title.
     */
    private boolean ordered;
    /**
     * Whether an item may be chosen more than once. Together with ordered it selects one of four
     * formulas in recalculate and in both builders.
     */
    private boolean repeatable;
    /**
     * Maps view ids to the views found for them in the current layout. It is created lazily and
     * emptied when the view is destroyed.
     */
    private HashMap viewCache5;

    /**
     * Stores the flag, shows it as a yes or no string on the order item, and recomputes, so the
     * display never lags behind the state.
     */
    private final void setOrdered(boolean ordered) {
        this.ordered = ordered;
        ((ScreenItemValue) getItemView(ViewIds.orderInput)).setValue(getString(this.ordered ? R.string.common_yes : R.string.common_no));
        recalculate();
    }

    /**
     * Mirrors setOrdered for the repetition toggle and its item.
     */
    private final void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
        ((ScreenItemValue) getItemView(ViewIds.repeatInput)).setValue(getString(this.repeatable ? R.string.common_yes : R.string.common_no));
        recalculate();
    }

    /**
     * Shows the formula for the current mode with the typed n and r values. An empty input falls
     * back to the letter "n" or "r", so the symbolic formula still shows before anything is
     * entered.
     */
    private final void updateFormula() {
        String nValue = ((ScreenItemValue) getItemView(ViewIds.nInput)).getValue();
        String nText = nValue == null || nValue.length() == 0 ? "n" : nValue;
        String rValue = ((ScreenItemValue) getItemView(ViewIds.rInput)).getValue();
        String rText = rValue == null || rValue.length() == 0 ? "r" : rValue;
        ((ScreenFormula) getItemView(ViewIds.formula)).setText(new ScreenFormula.FormulaRenderer(getFormatter(), new ResultFormulaBuilder(nText, rText)));
    }

    /**
     * Both hints are "0" only while both inputs are empty, since canClear returns true only then.
     * Once either has text, both hints become "•".
     */
    private final void updateHints() {
        boolean canClear = canClear();
        ((ScreenItemValue) getItemView(ViewIds.nInput)).setHint(canClear ? "0" : "•");
        ((ScreenItemValue) getItemView(ViewIds.rInput)).setHint(canClear ? "0" : "•");
    }

    /**
     * Picks the formula from the two toggles. With n = 5 and r = 2 the four cases give 20
     * (ordered, no repeats), 25 (ordered, repeats), 15 (unordered, repeats) and 10 (unordered, no
     * repeats).
     */
    private final void recalculate() {
        double n = getItemValue((ScreenItemValue) getItemView(ViewIds.nInput));
        double r = getItemValue((ScreenItemValue) getItemView(ViewIds.rInput));
        // NaN stays the result if no branch assigns one. A negative factorial argument also makes
        // the whole expression NaN.
        double result = Double.NaN;
        if (this.ordered || this.repeatable) {
            if (this.ordered || !this.repeatable) {
                if (this.ordered && !this.repeatable) {
                    // Ordered without repetition: n!/(n−r)!. For n = 5 and r = 2 this is 120/6 =
                    // 20. If r > n, factorial(n − r) is NaN, and so is the result.
                    result = factorial(n) / factorial(n - r);
                } else if (this.ordered && this.repeatable) {
                    // Ordered with repetition: each of the r positions has n choices, so 5^2 = 25.
                    result = Math.pow(n, r);
                }
            } else {
                // Unordered with repetition: (n+r−1)!/(r!(n−1)!). For n = 5 and r = 2 this is
                // 720/(2×24) = 15. With n = 0, factorial(−1) makes the result NaN.
                result = factorial((n + r) - 1) / (factorial(r) * factorial(n - 1));
            }
        } else {
            // Unordered without repetition, the binomial coefficient: 120/(6×2) = 10 for n = 5 and
            // r = 2.
            result = factorial(n) / (factorial(n - r) * factorial(r));
        }
        ScreenItemValue screenItemValue = (ScreenItemValue) getItemView(ViewIds.resultOutput);
        screenItemValue.setTitle(getString(this.ordered ? R.string.screen_algebra_combinations_permutations : R.string.screen_algebra_combinations));
        screenItemValue.setValue(formatValue(result));
        // These run after the result value is set, because the solution check and the formula
        // suffix both read the result item's current value.
        updateSolutionSteps(n, r);
        updateFormula();
        updateHints();
    }

    /**
     * Attaches step-by-step solution data only while the result item shows a value. Otherwise it
     * passes null so no stale solution stays attached.
     */
    private final void updateSolutionSteps(double n, double r) {
        CharSequence value = ((ScreenItemValue) getItemView(ViewIds.resultOutput)).getValue();
        if (!(value == null || value.length() == 0)) {
            ScreenFragment.setSolution$default(this, new SolutionActivity.SolutionData(R.string.screen_algebra_combinations, new ScreenFormula.FormulaRenderer(getFormatter(), new SolutionStepsBuilder(n, r))), false, 2, null);
        } else {
            ScreenFragment.setSolution$default(this, null, false, 2, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        m.a0.d.l_2.e(layoutInflater, "inflater");
        // The layout is not attached to the container here; the fragment framework adds the
        // returned view itself.
        return layoutInflater.inflate(R.layout.fragment_screen_algebra_combinations, viewGroup, false);
    }

    // Looks up a view of this fragment's layout, caching the result by id
    public View getItemView(int i) {
        // The map is created on first lookup. This works even after clearCache, because clearCache
        // empties the map but keeps it.
        if (this.viewCache5 == null) {
            this.viewCache5 = new HashMap();
        }
        View view = (View) this.viewCache5.get(i);
        if (view == null) {
            View root = getView();
            // Before the view exists, or after it is destroyed, this returns null without caching
            // anything, so a later call can still find the view.
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            // A null from findViewById is stored too. Since get then returns null, the lookup is
            // simply repeated on the next call.
            this.viewCache5.put(i, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops views from a destroyed layout being returned after the
        // fragment builds a new one.
        clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        m.a0.d.l_2.e(bundle, "outState");
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read back in onViewCreated, or the toggles reset to true
        // on recreation.
        bundle.putBoolean("ordered", this.ordered);
        bundle.putBoolean("repeatable", this.repeatable);
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache5;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Empties both inputs. The toggles are left as they are.
     */
    @Override
    protected void clearValues() {
        ((ScreenItemValue) getItemView(ViewIds.nInput)).setValue(null);
        ((ScreenItemValue) getItemView(ViewIds.rInput)).setValue(null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        m.a0.d.l_2.e(view, "view");
        super.onViewCreated(view, bundle);
        // The four inputs are made active and the result item inactive. This happens before the
        // setters run, because they recalculate and write to these items.
        activateItems(new ScreenItem[]{(ScreenItemValue) getItemView(ViewIds.nInput), (ScreenItemValue) getItemView(ViewIds.rInput), (ScreenItemValue) getItemView(ViewIds.orderInput), (ScreenItemValue) getItemView(ViewIds.repeatInput)});
        deactivateItems(new ScreenItem[]{(ScreenItemValue) getItemView(ViewIds.resultOutput)});
        // Without saved state both toggles start as true. Each setter calls recalculate, so the
        // result is computed twice here; the second run sees both flags.
        setOrdered(bundle != null ? bundle.getBoolean("ordered") : true);
        setRepeatable(bundle != null ? bundle.getBoolean("repeatable") : true);
    }

    /**
     * A click on either toggle item flips its flag. Clicks on any other item go to the base class.
     */
    @Override
    public void onValueClick(ScreenItem screenItem, String str) {
        m.a0.d.l_2.e(screenItem, "item");
        if (m.a0.d.l_2.a(screenItem, (ScreenItemValue) getItemView(ViewIds.orderInput))) {
            setOrdered(!this.ordered);
        } else if (m.a0.d.l_2.a(screenItem, (ScreenItemValue) getItemView(ViewIds.repeatInput))) {
            setRepeatable(!this.repeatable);
        } else {
            super.onValueClick(screenItem, str);
        }
    }

    @Override
    public void onValueChanged(ScreenItem screenItem, String str) {
        m.a0.d.l_2.e(screenItem, "item");
        super.onValueChanged(screenItem, str);
        // Recomputes after every value change, after the base class has handled it.
        recalculate();
    }

    /**
     * Returns true only when both n and r are empty. Any text in either input blocks clearing.
     */
    @Override
    protected boolean canClear() {
        CharSequence value = ((ScreenItemValue) getItemView(ViewIds.nInput)).getValue();
        boolean empty = true;
        if (!(value == null || value.length() == 0)) {
            return false;
        }
        CharSequence value2 = ((ScreenItemValue) getItemView(ViewIds.rInput)).getValue();
        if (!(value2 == null || value2.length() == 0)) {
            empty = false;
        }
        return empty;
    }

    @Override
    protected void onValueSet(int i, double d) {
        // Floors the value and drops its sign before it is stored. For example, −3.7 floors to −4
        // and is stored as 4, so values set this way are non-negative whole numbers.
        super.onValueSet(i, Math.abs(Math.floor(d)));
    }

    @Override
    public boolean onValueLongClick(ScreenItem screenItem, String str) {
        m.a0.d.l_2.e(screenItem, "item");
        // The toggle items return false and skip the base long-click handling. All other items use
        // it.
        if (m.a0.d.l_2.a(screenItem, (ScreenItemValue) getItemView(ViewIds.orderInput)) || m.a0.d.l_2.a(screenItem, (ScreenItemValue) getItemView(ViewIds.repeatInput))) {
            return false;
        }
        return super.onValueLongClick(screenItem, str);
    }

    /**
     * Multiplies 1..d in doubles. Above 170 the product exceeds the double range and becomes
     * Infinity, and Infinity divided by Infinity in recalculate gives NaN.
     */
    private final double factorial(double d) {
        // negative values have no factorial
        double result = d >= 0 ? 1.0d : Double.NaN;
        // The cast truncates the bound, so factorial(3.9) is 3! = 6. An input from 0 up to but not
        // including 1 runs no iterations and returns 1.
        for (int i = 1; i <= ((int) d); i++) {
            result *= (double) i;
        }
        return result;
    }

    /**
     * Renders the one-line formula for updateFormula from the n and r text captured at
     * construction. The toggles and the result value are read each time it renders.
     */
    private final class ResultFormulaBuilder extends m_2<String> implements l_2<ScreenFormula.FormulaRenderer, String> {
        private final String nText;
        private final String rText;

        ResultFormulaBuilder(String nText, String rText) {
            super(1);
            this.nText = nText;
            this.rText = rText;
        }

        @Override
        public final String n(ScreenFormula.FormulaRenderer formulaRenderer) {
            m.a0.d.l_2.e(formulaRenderer, "$receiver");
            String value = ((ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.resultOutput)).getValue();
            String suffix = "";
            // The " = result" suffix is appended only when the result item shows a value.
            // Otherwise just the symbolic formula is rendered.
            if (!(value == null || value.length() == 0)) {
                suffix = " = " + ScreenFormula.FormulaRenderer.formatText$default(formulaRenderer, value, false, 2, null);
            }
            // The branch order mirrors recalculate, so the shown formula always matches the
            // computed value.
            if (!CombinationsFragment.this.ordered && !CombinationsFragment.this.repeatable) {
                StringBuilder sb = new StringBuilder();
                sb.append("$\\frac{");
                sb.append(ScreenFormula.FormulaRenderer.formatText$default(formulaRenderer, this.nText, false, 2, null));
                sb.append("!}{");
                sb.append(ScreenFormula.FormulaRenderer.formatText$default(formulaRenderer, this.rText, false, 2, null));
                sb.append("!\\times(");
                // wrapText with true is used for terms that follow an operator or sit inside a
                // parenthesised difference. Plain formatText is used elsewhere.
                sb.append(formulaRenderer.wrapText(this.nText, true));
                sb.append('-');
                sb.append(formulaRenderer.wrapText(this.rText, true));
                sb.append(")!}");
                sb.append(suffix);
                sb.append('$');
                return sb.toString();
            } else if (CombinationsFragment.this.ordered || !CombinationsFragment.this.repeatable) {
                if (CombinationsFragment.this.ordered && !CombinationsFragment.this.repeatable) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("$\\frac{");
                    sb.append(ScreenFormula.FormulaRenderer.formatText$default(formulaRenderer, this.nText, false, 2, null));
                    sb.append("!}{(");
                    sb.append(ScreenFormula.FormulaRenderer.formatText$default(formulaRenderer, this.nText, false, 2, null));
                    sb.append('-');
                    sb.append(formulaRenderer.wrapText(this.rText, true));
                    sb.append(")!}");
                    sb.append(suffix);
                    sb.append('$');
                    return sb.toString();
                }
                // Reached only when both ordered and repeatable are true, so this is n^r.
                StringBuilder sb = new StringBuilder();
                sb.append('$');
                sb.append(ScreenFormula.FormulaRenderer.formatText$default(formulaRenderer, this.nText, false, 2, null));
                sb.append("^{");
                sb.append(ScreenFormula.FormulaRenderer.formatText$default(formulaRenderer, this.rText, false, 2, null));
                sb.append('}');
                sb.append(suffix);
                sb.append('$');
                return sb.toString();
            } else {
                // The unordered, repeatable case, (n+r−1)!/(r!(n−1)!), matching the 15 computed
                // for n = 5 and r = 2.
                StringBuilder sb = new StringBuilder();
                sb.append("$\\frac{(");
                sb.append(ScreenFormula.FormulaRenderer.formatText$default(formulaRenderer, this.nText, false, 2, null));
                sb.append('+');
                sb.append(formulaRenderer.wrapText(this.rText, true));
                sb.append("-1)!}{");
                sb.append(ScreenFormula.FormulaRenderer.formatText$default(formulaRenderer, this.rText, false, 2, null));
                sb.append("!\\times(");
                sb.append(formulaRenderer.wrapText(this.nText, true));
                sb.append("-1)!}");
                sb.append(suffix);
                sb.append('$');
                return sb.toString();
            }
        }
    }

    /**
     * Builds the aligned LaTeX solution shown through SolutionActivity. It lists n and r, then the
     * result title, then the steps for the active mode, and ends with the result in bold.
     */
    private final class SolutionStepsBuilder extends m_2<String> implements l_2<ScreenFormula.FormulaRenderer, String> {
        private final double nValue;
        private final double rValue;

        /**
         * The numbers here are the n and r that recalculate used. The symbolic lines still read
         * the input items at render time.
         */
        SolutionStepsBuilder(double nValue, double rValue) {
            super(1);
            this.nValue = nValue;
            this.rValue = rValue;
        }

        @Override
        public final String n(ScreenFormula.FormulaRenderer formulaRenderer) {
            String str;
            m.a0.d.l_2.e(formulaRenderer, "$receiver");
            StringBuilder sb = new StringBuilder();
            sb.append("$\\begin{aligned}");
            sb.append("n&=" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.nInput), false, 2, null) + "\\\\[1em]");
            sb.append("r&=" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.rInput), false, 2, null) + "\\\\[1em]");
            sb.append("&\\downarrow\\\\[1em]");
            // The title is read from the result item, where recalculate set either the
            // permutations or the combinations string.
            String title = ((ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.resultOutput)).getTitle();
            m.a0.d.l_2.c(title);
            sb.append(formulaRenderer.formatTitle(title));
            if (CombinationsFragment.this.ordered || CombinationsFragment.this.repeatable) {
                if (CombinationsFragment.this.ordered || !CombinationsFragment.this.repeatable) {
                    if (CombinationsFragment.this.ordered && !CombinationsFragment.this.repeatable) {
                        // Ordered without repetition expands in three lines. For n = 5 and r = 2
                        // these are 5!/(5−2)!, then 5!/3!, then 120/6.
                        str = "&=\\frac{" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.nInput), false, 2, null) + "!}{(" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.nInput), false, 2, null) + '-' + formulaRenderer.wrapItem((ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.rInput), true) + ")!}\\\\[1em]"
                                + "&=\\frac{" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.nInput), false, 2, null) + "!}{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, this.nValue - this.rValue, false, 2, null) + "!}\\\\[1em]"
                                + "&=\\frac{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial(this.nValue), false, 2, null) + "}{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial(this.nValue - this.rValue), false, 2, null) + "}\\\\[1em]";
                    } else {
                        // Ordered with repetition needs a single step, n^r, before the bold
                        // result.
                        str = "&=" + formulaRenderer.wrapItem((ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.nInput), true) + "^{" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.rInput), false, 2, null) + "}\\\\[1em]";
                    }
                } else {
                    // Unordered with repetition expands in four lines. For n = 5 and r = 2 these
                    // are (5+2−1)!/(2!×(5−1)!), then 6!/(2!×4!), then 720/(2×24), then 720/48.
                    str = "&=\\frac{(" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.nInput), false, 2, null) + '+' + formulaRenderer.wrapItem((ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.rInput), true) + "-1)!}{" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.rInput), false, 2, null) + "!\\times(" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.nInput), false, 2, null) + "-1)!}\\\\[1em]"
                            + "&=\\frac{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, (this.nValue + this.rValue) - 1.0d, false, 2, null) + "!}{" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.rInput), false, 2, null) + "!\\times" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, this.nValue - 1.0d, false, 2, null) + "!}\\\\[1em]"
                            + "&=\\frac{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial((this.nValue + this.rValue) - 1.0d), false, 2, null) + "}{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial(this.rValue), false, 2, null) + "\\times" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial(this.nValue - 1.0d), false, 2, null) + "}\\\\[1em]"
                            + "&=\\frac{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial((this.nValue + this.rValue) - 1.0d), false, 2, null) + "}{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial(this.rValue) * CombinationsFragment.this.factorial(this.nValue - 1.0d), false, 2, null) + "}\\\\[1em]";
                }
            } else {
                // Unordered without repetition expands in four lines. For n = 5 and r = 2 these
                // are 5!/(2!×(5−2)!), then 5!/(2!×3!), then 120/(2×6), then 120/12.
                str = "&=\\frac{" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.nInput), false, 2, null) + "!}{" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.rInput), false, 2, null) + "!\\times(" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.nInput), false, 2, null) + '-' + formulaRenderer.wrapItem((ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.rInput), true) + ")!}\\\\[1em]"
                        + "&=\\frac{" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.nInput), false, 2, null) + "!}{" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.rInput), false, 2, null) + "!\\times" + formulaRenderer.wrapNumber(this.nValue - this.rValue, true) + "!}\\\\[1em]"
                        + "&=\\frac{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial(this.nValue), false, 2, null) + "}{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial(this.rValue), false, 2, null) + "\\times" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial(this.nValue - this.rValue), false, 2, null) + "}\\\\[1em]"
                        + "&=\\frac{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial(this.nValue), false, 2, null) + "}{" + ScreenFormula.FormulaRenderer.formatNumber$default(formulaRenderer, CombinationsFragment.this.factorial(this.rValue) * CombinationsFragment.this.factorial(this.nValue - this.rValue), false, 2, null) + "}\\\\[1em]";
            }
            sb.append(str);
            ScreenItemValue screenItemValue = (ScreenItemValue) CombinationsFragment.this.getItemView(ViewIds.resultOutput);
            m.a0.d.l_2.d(screenItemValue, "resultOutput");
            // The final line repeats the formatted result item, so it always equals what
            // recalculate displayed.
            sb.append("&=\\bold{" + ScreenFormula.FormulaRenderer.formatItem$default(formulaRenderer, screenItemValue, false, 2, null) + "}");
            sb.append("\\end{aligned}$");
            return sb.toString();
        }
    }
}
