/*
 * Solves the proportion A / B = C / x for x, either directly as x = B·C / A or inversely as x =
 * A·B / C. Every value edit and every mode pick funnels into recalculate, which writes x and then
 * refreshes the solution steps, the hints and the swap chip from that result. The mode lives in
 * currentMode, holds an index into modeItems, and is saved and restored through the bundle key
 * "mode". Views are found once through getCachedView and kept in viewCache until R0 clears it.
 */
package app.calculator.ui.fragments.screen.algebra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.calculator.ui.activities.screen.SolutionActivity;
import app.calculator.ui.dialogs.screen.PickerDialog;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.ScreenFormula;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import com.google.android.material.chip.Chip;

import core.common.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Algebra screen element that allows the user to calculate unknown proportion values.
 *
 * Calculations are limited to four values, A / B = C / x. The equation can be either direct or
 * indirect: for direct proportions x = (BC) / A; for indirect proportions x = (AB) / C.
 */
public final class ProportionFragment extends ScreenItemFragment {
    /**
     * Mode 0 is direct; because it equals the direct item's index in modeItems, a mode value
     * doubles as a list index.
     */
    private int directMode = 0;
    /**
     * Picker order matters: index 0 is the direct entry and index 1 the indirect one, matching the
     * selection index passed back to onSelectionMade and the lookup in setMode.
     */
    private final ArrayList<PickerDialog.PickerItem> modeItems = CollectionsKt.arrayListOf(new PickerDialog.PickerItem[]{new PickerDialog.PickerItem(all.in.one.calculator.R.drawable.ic_screen_algebra_proportion_direct, all.in.one.calculator.R.string.screen_algebra_proportion_direct, all.in.one.calculator.R.string.screen_algebra_proportion_direct_desc), new PickerDialog.PickerItem(all.in.one.calculator.R.drawable.ic_screen_algebra_proportion_indirect, all.in.one.calculator.R.string.screen_algebra_proportion_indirect, all.in.one.calculator.R.string.screen_algebra_proportion_indirect_desc)});
    /**
     * Fields initialise in textual order, so directMode already holds 0 here and the fragment
     * starts in direct mode.
     */
    private int currentMode = directMode;
    /**
     * Maps view ids to views found under the root; it is created lazily by getCachedView and
     * emptied by clearCache.
     */
    private HashMap viewCache;

    @Override
    public View O0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false, so the container only supplies layout parameters and the
        // inflated view is returned unattached.
        return inflater.inflate(all.in.one.calculator.R.layout.fragment_screen_algebra_proportion, container, false);
    }

    @Override
    public void R0() {
        super.R0();
        // After the cache is emptied, later lookups search the root again instead of returning
        // views held from an earlier layout.
        clearCache();
    }

    @Override
    public void g1(Bundle outState) {
        super.g1(outState);
        // Only the mode is stored; the input values are not written here.
        outState.putInt("mode", this.currentMode);
    }

    @Override
    public void j1(View view, Bundle savedInstanceState) {
        super.j1(view, savedInstanceState);
        ScreenItemValue methodItem = (ScreenItemValue) this.getCachedView(ViewIds.modeBtn);
        methodItem.setScreen(this.getScreenModel());
        methodItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProportionFragment instance = ProportionFragment.this;
                String title = instance.k0(all.in.one.calculator.R.string.screen_title_method);
                // The picker is opened with type 0, the only type this fragment uses, so
                // onSelectionMade can ignore the type it gets back.
                instance.showPicker(0, title, instance.modeItems);
            }
        });
        // A, B and C are the editable operands; x is made inactive below because it is only ever
        // written by recalculate.
        this.activateItems(new ScreenItem[]{(ScreenItemValue)this.getCachedView(ViewIds.aInput), (ScreenItemValue)this.getCachedView(ViewIds.bInput), (ScreenItemValue)this.getCachedView(ViewIds.cInput)});
        this.deactivateItems(new ScreenItem[]{(ScreenItemValue)this.getCachedView(ViewIds.xOutput)});
        ((Chip)this.getCachedView(ViewIds.swapBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                swapValues();
            }
        });
        // Mode setup runs last because setMode recalculates, which reads every item configured
        // above. A restored bundle brings back the saved mode, otherwise direct.
        this.setMode(savedInstanceState != null ? savedInstanceState.getInt("mode") : this.directMode);
    }

    /**
     * The mode is used directly as an index into modeItems, then the mode button is restyled from
     * that entry and x is recomputed for the new formula.
     */
    private void setMode(int mode) {
        this.currentMode = mode;
        PickerDialog.PickerItem modeItem = modeItems.get(mode);
        ScreenItemValue modeBtn = (ScreenItemValue)this.getCachedView(ViewIds.modeBtn);
        modeItem.applyTo(modeBtn);
        this.recalculate();
    }

    /**
     * Rotates the values: C moves into A, the result x into B, and A into C. B's old value is
     * dropped. For example, A=2, B=4, C=8, x=16 becomes A=8, B=16, C=2.
     */
    private void swapValues() {
        String aValue = ((ScreenItemValue)this.getCachedView(ViewIds.aInput)).getValue();
        String cValue = ((ScreenItemValue)this.getCachedView(ViewIds.cInput)).getValue();
        String xValue = ((ScreenItemValue)this.getCachedView(ViewIds.xOutput)).getValue();
        ((ScreenItemValue)this.getCachedView(ViewIds.aInput)).setValue(cValue);
        ((ScreenItemValue)this.getCachedView(ViewIds.bInput)).setValue(xValue);
        ((ScreenItemValue)this.getCachedView(ViewIds.cInput)).setValue(aValue);
    }

    /**
     * With canClear false the operands show a bullet hint and x shows a dash. Otherwise the hints
     * form a worked sample: 2, 4 and 8 give x = 4·8/2 = 16 in direct mode and x = 2·4/8 = 1 in
     * inverse mode.
     */
    private void updateHints() {
        boolean includeEval = this.canClear();
        boolean direct = this.currentMode == this.directMode;
        ((ScreenItemValue)this.getCachedView(ViewIds.aInput)).setHint(!includeEval ? "•" : "2");
        ((ScreenItemValue)this.getCachedView(ViewIds.bInput)).setHint(!includeEval ? "•" : "4");
        ((ScreenItemValue)this.getCachedView(ViewIds.cInput)).setHint(includeEval ? "8" : "•");
        ((ScreenItemValue)this.getCachedView(ViewIds.xOutput)).setHint(includeEval ? (direct ? "16" : "1") : "-");
    }

    /**
     * Each getItemValue result is taken as a double, so the division never throws. A zero divisor
     * yields an infinite or NaN double, and that is passed to formatValue unchanged.
     */
    private void recalculate() {
        ScreenItemValue aInput = (ScreenItemValue)this.getCachedView(ViewIds.aInput);
        double aValue = this.getItemValue(aInput);
        ScreenItemValue bInput = (ScreenItemValue)this.getCachedView(ViewIds.bInput);
        double bValue = this.getItemValue(bInput);
        ScreenItemValue cInput = (ScreenItemValue)this.getCachedView(ViewIds.cInput);
        double cValue = this.getItemValue(cInput);
        // Direct: A=2, B=4, C=8 gives 8·4/2 = 16. Inverse: the same inputs give 2·4/8 = 1.
        double result = this.currentMode == this.directMode ? cValue * bValue / aValue : aValue * bValue / cValue;
        ((ScreenItemValue)this.getCachedView(ViewIds.xOutput)).setValue(this.formatValue(result));
        // These run after x is written because the solution and the swap chip both read x's
        // displayed value.
        this.updateSolution();
        this.updateHints();
        this.updateSwapEnabled();
    }

    private void updateSolution() {
        // Read once here only to decide whether a solution exists; the formula itself rereads the
        // views when it is rendered.
        CharSequence xOutputValue = ((ScreenItemValue)this.getCachedView(ViewIds.xOutput)).getValue();

        // Builds the LaTeX steps of the solution from the current input values.
        final class SolutionFormula extends Lambda<String> implements Function1<ScreenFormula.FormulaRenderer, String> {
            SolutionFormula() {
                super(1);
            }

            @Override
            public final String invoke(ScreenFormula.FormulaRenderer renderer) {
                // The output has four aligned rows: the proportion, a down arrow, x as a product
                // over the divisor, then the computed product over the divisor and the bold
                // result. For example, 2, 4 and 8 in direct mode give 2/4 = 8/x, x = 4×8/2, =
                // 32/2, = 16.
                StringBuilder formula = new StringBuilder();
                formula.append("$\\begin{aligned}");
                ScreenItemValue aItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.aInput);
                String a = ScreenFormula.FormulaRenderer.formatItemDefault(renderer, aItem, false, 2, null);
                ScreenItemValue bItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.bInput);
                String b = ScreenFormula.FormulaRenderer.formatItemDefault(renderer, bItem, false, 2, null);
                ScreenItemValue cItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.cInput);
                String c = ScreenFormula.FormulaRenderer.formatItemDefault(renderer, cItem, false, 2, null);
                formula.append("\\frac{" + a + "}{" + b + "}&=\\frac{" + c + "}{x}\\\\[1em]");
                formula.append("&\\downarrow\\\\[1em]");
                String atStep;
                if (ProportionFragment.this.currentMode == ProportionFragment.this.directMode) {
                    ScreenItemValue firstItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.bInput);
                    String first = ScreenFormula.FormulaRenderer.formatItemDefault(renderer, firstItem, false, 2, null);
                    ScreenItemValue secondItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.cInput);
                    // Only the second factor of the product goes through formatItem with true; the
                    // other items use the default formatting helper.
                    String second = renderer.formatItem(secondItem, true);
                    ScreenItemValue divisorItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.aInput);
                    formula.append("x&=\\frac{" + first + "\\times" + second + "}{" + ScreenFormula.FormulaRenderer.formatItemDefault(renderer, divisorItem, false, 2, null) + "}\\\\[1em]");
                    ScreenItemValue bValueItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.bInput);
                    double bValue = ProportionFragment.this.getItemValue(bValueItem);
                    ScreenItemValue cValueItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.cInput);
                    // The product B·C is computed again from the current item values rather than
                    // taken from recalculate.
                    String numerator = ScreenFormula.FormulaRenderer.formatNumberDefault(renderer, bValue * ProportionFragment.this.getItemValue(cValueItem), false, 2, null);
                    ScreenItemValue denominatorItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.aInput);
                    atStep = "&=\\frac{" + numerator + "}{" + ScreenFormula.FormulaRenderer.formatItemDefault(renderer, denominatorItem, false, 2, null) + "}\\\\[1em]";
                } else {
                    ScreenItemValue firstItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.aInput);
                    String first = ScreenFormula.FormulaRenderer.formatItemDefault(renderer, firstItem, false, 2, null);
                    ScreenItemValue secondItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.bInput);
                    String second = renderer.formatItem(secondItem, true);
                    ScreenItemValue divisorItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.cInput);
                    formula.append("x&=\\frac{" + first + "\\times" + second + "}{" + ScreenFormula.FormulaRenderer.formatItemDefault(renderer, divisorItem, false, 2, null) + "}\\\\[1em]");
                    ScreenItemValue aValueItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.aInput);
                    double aValue = ProportionFragment.this.getItemValue(aValueItem);
                    ScreenItemValue bValueItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.bInput);
                    // In inverse mode the numerator is A·B and the divisor is C, mirroring the
                    // direct branch.
                    String numerator = ScreenFormula.FormulaRenderer.formatNumberDefault(renderer, aValue * ProportionFragment.this.getItemValue(bValueItem), false, 2, null);
                    ScreenItemValue denominatorItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.cInput);
                    atStep = "&=\\frac{" + numerator + "}{" + ScreenFormula.FormulaRenderer.formatItemDefault(renderer, denominatorItem, false, 2, null) + "}\\\\[1em]";
                }

                formula.append(atStep);
                ScreenItemValue xItem = (ScreenItemValue)ProportionFragment.this.getCachedView(ViewIds.xOutput);
                // x is shown exactly as currently displayed, so this row always agrees with the
                // output item.
                return formula.append("&=\\bold{" + ScreenFormula.FormulaRenderer.formatItemDefault(renderer, xItem, false, 2, null) + "}").append("\\end{aligned}$").toString();
            }
        }

        // A solution is offered only when x holds text; otherwise setSolution gets null.
        boolean enabled = !(xOutputValue == null || xOutputValue.length() == 0);
        // The subtitle follows the current mode, and the renderer wraps a new SolutionFormula,
        // which reads views when invoked.
        SolutionActivity.SolutionData solutionData = !enabled ? null : new SolutionActivity.SolutionData(all.in.one.calculator.R.string.screen_algebra_proportion, this.currentMode == this.directMode ? all.in.one.calculator.R.string.screen_algebra_proportion_direct : all.in.one.calculator.R.string.screen_algebra_proportion_indirect, new ScreenFormula.FormulaRenderer(this.getFormatter(), new SolutionFormula()));
        this.setSolution(solutionData, true);
    }

    private void updateSwapEnabled() {
        Chip swapBtn = (Chip)this.getCachedView(ViewIds.swapBtn);
        CharSequence xOutputValue = ((ScreenItemValue)this.getCachedView(ViewIds.xOutput)).getValue();
        // Uses the same emptiness test as updateSolution, so the swap chip is enabled exactly when
        // a solution is offered.
        boolean enabled = !(xOutputValue == null || xOutputValue.length() == 0);
        swapBtn.setEnabled(enabled);
    }

    @Override
    public void onValueChanged(ScreenItem item, String value) {
        super.onValueChanged(item, value);
        // Every edit to any item triggers a full recompute.
        this.recalculate();
    }

    @Override
    protected void onSelectionMade(int type, int selection) {
        // The selection index becomes the mode unchanged.
        this.setMode(selection);
    }

    @Override
    public void clearCache() {
        // The null check covers a clear before any lookup has created the map.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns null when o0() gives no root view; the cast callers above would then fail on that
     * null.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A cached null is indistinguishable from a missing entry, so an id with no matching view
        // is searched again on every call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.o0();
            if (root == null) {
                return null;
            }

            View found = root.findViewById(id);
            view = found;
            // The result is stored even when findViewById finds nothing.
            this.viewCache.put(id, found);
        }

        return view;
    }
}
