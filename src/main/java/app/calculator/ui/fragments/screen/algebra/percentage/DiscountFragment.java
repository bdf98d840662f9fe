/*
 * Computes a percentage discount: from an initial value and a percent it derives the saving and
 * the final value, writes both to output items, and offers a step-by-step LaTeX solution. Each
 * value change runs onValueChanged, which recomputes the outputs and then calls updateFormula and
 * updateHints. Views are reached through findCachedView, and its map is emptied in onDestroyView
 * so that lookups after the view is recreated don't return old views. DiscountFormula reads the
 * current item values each time it renders, so the solution follows the latest inputs.
 */
package app.calculator.ui.fragments.screen.algebra.percentage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.calculator.ui.activities.screen.SolutionActivity;
import app.calculator.ui.fragments.screen.base.ScreenFragment;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.ScreenFormula;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import resources.ids.ViewIds;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import m.a0.d.l_2;

/**
 * Fragment with screen algebra percentage discount controls.
 */
public final class DiscountFragment extends ScreenItemFragment {
    /**
     * Maps a view id to the view found under the fragment root; findCachedView creates it lazily
     * on first use.
     */
    private HashMap viewCache;

    /**
     * Builds the solution as a LaTeX aligned block with these rows: the initial value and percent,
     * an arrow, the saving as percent over 100 times the initial value, the same step with the
     * decimal factor, the bold saving, another arrow, and finally the final value as initial minus
     * saving with the bold result.
     */
    private final class DiscountFormula extends Lambda<String> implements Function1<ScreenFormula.FormulaRenderer, String> {
        DiscountFormula() {
            super(1);
        }

        @Override
        public final String invoke(ScreenFormula.FormulaRenderer formulaRenderer) {
            l_2.e(formulaRenderer, "$receiver");
            StringBuilder sb = new StringBuilder();
            sb.append(formulaRenderer.getString(all.in.one.calculator.R.string.screen_common_value_initial));
            sb.append("&=");
            ScreenItemValue screenItemValue = (ScreenItemValue) findCachedView(ViewIds.initInput);
            l_2.d(screenItemValue, "initInput");
            sb.append(ScreenFormula.FormulaRenderer.formatItemDefault(formulaRenderer, screenItemValue, false, 2, null));
            sb.append("\\\\[1em]");
            String sb2 = sb.toString();
            StringBuilder sb3 = new StringBuilder();
            sb3.append(formulaRenderer.getString(all.in.one.calculator.R.string.screen_algebra_percentage_discount));
            sb3.append("&=");
            ScreenItemValue screenItemValue2 = (ScreenItemValue) findCachedView(ViewIds.percInput);
            l_2.d(screenItemValue2, "percInput");
            sb3.append(ScreenFormula.FormulaRenderer.formatItemDefault(formulaRenderer, screenItemValue2, false, 2, null));
            sb3.append("\\%\\\\[1em]");
            String sb4 = sb3.toString();
            StringBuilder sb5 = new StringBuilder();
            sb5.append(formulaRenderer.getString(all.in.one.calculator.R.string.screen_algebra_percentage_discount_saving));
            sb5.append("&=\\frac{");
            ScreenItemValue screenItemValue3 = (ScreenItemValue) findCachedView(ViewIds.percInput);
            l_2.d(screenItemValue3, "percInput");
            sb5.append(ScreenFormula.FormulaRenderer.formatItemDefault(formulaRenderer, screenItemValue3, false, 2, null));
            sb5.append("}{100}\\times");
            ScreenItemValue screenItemValue4 = (ScreenItemValue) findCachedView(ViewIds.initInput);
            l_2.d(screenItemValue4, "initInput");
            sb5.append(formulaRenderer.formatItem(screenItemValue4, true));
            sb5.append("\\\\[1em]");
            String sb6 = sb5.toString();
            StringBuilder sb7 = new StringBuilder();
            sb7.append("&=");
            DiscountFragment discountFragment = DiscountFragment.this;
            ScreenItemValue screenItemValue5 = (ScreenItemValue) discountFragment.findCachedView(ViewIds.percInput);
            l_2.d(screenItemValue5, "percInput");
            // Shows the percent as a factor, so 25 becomes 0.25; the numeric value is read through
            // readValue on the enclosing fragment.
            sb7.append(ScreenFormula.FormulaRenderer.formatNumberDefault(formulaRenderer, readValue(discountFragment, screenItemValue5) / 100.0d, false, 2, null));
            sb7.append("\\times");
            ScreenItemValue screenItemValue6 = (ScreenItemValue) findCachedView(ViewIds.initInput);
            l_2.d(screenItemValue6, "initInput");
            sb7.append(formulaRenderer.formatItem(screenItemValue6, true));
            sb7.append("\\\\[1em]");
            String sb8 = sb7.toString();
            StringBuilder sb9 = new StringBuilder();
            sb9.append("&=\\bold{");
            ScreenItemValue screenItemValue7 = (ScreenItemValue) findCachedView(ViewIds.savingOutput);
            l_2.d(screenItemValue7, "savingOutput");
            sb9.append(ScreenFormula.FormulaRenderer.formatItemDefault(formulaRenderer, screenItemValue7, false, 2, null));
            sb9.append("}\\\\[1em]");
            String sb10 = sb9.toString();
            StringBuilder sb11 = new StringBuilder();
            sb11.append(formulaRenderer.getString(all.in.one.calculator.R.string.screen_common_value_final));
            sb11.append("&=");
            ScreenItemValue screenItemValue8 = (ScreenItemValue) findCachedView(ViewIds.initInput);
            l_2.d(screenItemValue8, "initInput");
            sb11.append(ScreenFormula.FormulaRenderer.formatItemDefault(formulaRenderer, screenItemValue8, false, 2, null));
            sb11.append("-");
            ScreenItemValue screenItemValue9 = (ScreenItemValue) findCachedView(ViewIds.savingOutput);
            l_2.d(screenItemValue9, "savingOutput");
            sb11.append(formulaRenderer.formatItem(screenItemValue9, true));
            sb11.append("\\\\[1em]");
            String sb12 = sb11.toString();
            StringBuilder sb13 = new StringBuilder();
            sb13.append("&=\\bold{");
            ScreenItemValue screenItemValue10 = (ScreenItemValue) findCachedView(ViewIds.resultOutput);
            l_2.d(screenItemValue10, "resultOutput");
            sb13.append(ScreenFormula.FormulaRenderer.formatItemDefault(formulaRenderer, screenItemValue10, false, 2, null));
            // The last row gets no trailing line break, so the aligned block ends on the result.
            sb13.append('}');
            String sb14 = sb13.toString();
            StringBuilder sb15 = new StringBuilder();
            // The two arrows separate the inputs, the saving steps and the final-value steps.
            sb15.append("$\\begin{aligned}");
            sb15.append(sb2);
            sb15.append(sb4);
            sb15.append("&\\downarrow\\\\[1em]");
            sb15.append(sb6);
            sb15.append(sb8);
            sb15.append(sb10);
            sb15.append("&\\downarrow\\\\[1em]");
            sb15.append(sb12);
            sb15.append(sb14);
            sb15.append("\\end{aligned}$");
            return sb15.toString();
        }
    }

    /**
     * Static accessor that lets DiscountFormula read an item's numeric value through getItemValue
     * on the given fragment.
     */
    public static final /* synthetic */ double readValue(DiscountFragment discountFragment, ScreenItem screenItem) {
        return discountFragment.getItemValue(screenItem);
    }

    /**
     * When canClear is true, the hints show a worked example: 100 with 25 % gives a result of 75
     * and a saving of 25. Otherwise they show bare placeholders.
     */
    private final void updateHints() {
        boolean clearable = canClear();
        ((ScreenItemValue) findCachedView(ViewIds.initInput)).setHint(clearable ? "100" : "•");
        ((ScreenItemValue) findCachedView(ViewIds.percInput)).setHint(clearable ? "25 %" : "%");
        ((ScreenItemValue) findCachedView(ViewIds.resultOutput)).setHint(clearable ? "75" : "-");
        ((ScreenItemValue) findCachedView(ViewIds.savingOutput)).setHint(clearable ? "25" : "-");
    }

    /**
     * Reads resultOutput, so it must run after onValueChanged has written the outputs. A null or
     * empty result passes null to showSolution instead of solution data. Otherwise it supplies the
     * percentage and discount string resources and a renderer over DiscountFormula.
     */
    private final void updateFormula() {
        CharSequence value = ((ScreenItemValue) findCachedView(ViewIds.resultOutput)).getValue();
        if (value == null || value.length() == 0) {
            ScreenFragment.showSolution(this, null, false, 2, null);
        } else {
            ScreenFragment.showSolution(this, new SolutionActivity.SolutionData(all.in.one.calculator.R.string.screen_algebra_percentage, all.in.one.calculator.R.string.screen_algebra_percentage_discount, new ScreenFormula.FormulaRenderer(getFormatter(), new DiscountFormula())), false, 2, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        l_2.e(layoutInflater, "inflater");
        // Inflates without attaching to the container, because the fragment system adds the
        // returned view itself.
        return layoutInflater.inflate(all.in.one.calculator.R.layout.fragment_screen_algebra_percentage_discount, viewGroup, false);
    }

    // Views are looked up once and cached until the view is destroyed.
    public View findCachedView(int i) {
        // Returns a cached view first. Otherwise it looks the view up under the root and stores
        // the result. A stored null counts as a miss, so that id is looked up again on the next
        // call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View root = getView();
        // Before a view exists, or after it is destroyed, getView returns null; nothing is cached
        // then, so a later call can still find the view.
        if (root == null) {
            return null;
        }
        view = root.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops references to the destroyed views, so a recreated view is looked up
        // afresh.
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
        ScreenItemValue screenItemValue = (ScreenItemValue) findCachedView(ViewIds.initInput);
        l_2.d(screenItemValue, "initInput");
        ScreenItemValue screenItemValue2 = (ScreenItemValue) findCachedView(ViewIds.percInput);
        l_2.d(screenItemValue2, "percInput");
        // The two inputs are activated and the two computed outputs deactivated; the percent input
        // also gets a " %" suffix.
        activateItems(screenItemValue, screenItemValue2);
        ScreenItemValue screenItemValue3 = (ScreenItemValue) findCachedView(ViewIds.resultOutput);
        l_2.d(screenItemValue3, "resultOutput");
        ScreenItemValue screenItemValue4 = (ScreenItemValue) findCachedView(ViewIds.savingOutput);
        l_2.d(screenItemValue4, "savingOutput");
        deactivateItems(screenItemValue3, screenItemValue4);
        ((ScreenItemValue) findCachedView(ViewIds.percInput)).setValueSuffix(" %");
    }

    @Override
    public void onValueChanged(ScreenItem screenItem, String str) {
        l_2.e(screenItem, "item");
        // Runs on any item change, and both outputs are recomputed from the inputs whichever item
        // changed.
        super.onValueChanged(screenItem, str);
        ScreenItemValue screenItemValue = (ScreenItemValue) findCachedView(ViewIds.initInput);
        l_2.d(screenItemValue, "initInput");
        double itemValue = getItemValue(screenItemValue);
        ScreenItemValue screenItemValue2 = (ScreenItemValue) findCachedView(ViewIds.percInput);
        l_2.d(screenItemValue2, "percInput");
        // The saving is percent/100 × initial. Initial 80 and percent 15 give 0.15 × 80 = 12, so
        // the result is 80 − 12 = 68. A percent above 100 makes the result negative.
        double itemValue2 = getItemValue(screenItemValue2) / 100.0d * itemValue;
        ((ScreenItemValue) findCachedView(ViewIds.resultOutput)).setValue(formatValue(itemValue - itemValue2));
        ((ScreenItemValue) findCachedView(ViewIds.savingOutput)).setValue(formatValue(itemValue2));
        // Formula before hints, because updateFormula relies on the result just written above.
        updateFormula();
        updateHints();
    }
}
