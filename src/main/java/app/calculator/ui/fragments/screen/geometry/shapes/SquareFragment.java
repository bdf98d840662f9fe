/*
 * Works out a square's other two measures from whichever one the user picks as input (side, area
 * or perimeter) and shows a step-by-step solution. Picking an option rebinds each picker option to
 * a view and sets the mode in applyMode. computeOutputs and updateSolution then read that mode to
 * fill the two read-only outputs and build the LaTeX text. Edits run the same two steps, in the
 * same order. The chosen mode survives recreation through the saved state, and looked-up views are
 * cached until the view is destroyed.
 */
package app.calculator.ui.fragments.screen.geometry.shapes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;

import app.calculator.ui.activities.screen.SolutionActivity.SolutionData;
import app.calculator.ui.dialogs.screen.PickerDialog.PickerItem;
import app.calculator.ui.fragments.screen.base.ScreenFragment;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.ScreenFormula.FormulaRenderer;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SquareFragment extends ScreenItemFragment {
    /**
     * The three mode values double as positions in options. applyMode compares the loop index with
     * the mode, and onSelectionMade passes the picked index straight through, so the values must
     * stay 0, 1 and 2.
     */
    private final int sideMode = 0;
    private final int areaMode = 1;
    private final int perimeterMode = 2;
    /**
     * The list order side, area, perimeter must match the mode values above. Moving an entry would
     * bind the wrong option to the input while computeOutputs still uses the old meaning.
     */
    private final ArrayList<PickerItem> options = CollectionsKt.arrayListOf(new PickerItem(R.drawable.ic_screen_geometry_shape_square_side, R.string.screen_geometry_side, 0), new PickerItem(R.drawable.ic_screen_geometry_shape_square_area, R.string.screen_geometry_area, 0), new PickerItem(R.drawable.ic_screen_geometry_shape_square, R.string.screen_geometry_perimeter, 0));

    /**
     * Saved under "input" in onSaveInstanceState and read back in onViewCreated, so the picked
     * quantity survives recreation.
     */
    private int selectedMode = sideMode;
    /**
     * Maps view id to view. findItemView creates it lazily, and clearCache empties it.
     */
    private HashMap _$_findViewCache;

    /**
     * Outputs are recomputed before the solution is redrawn, because the solution text reads the
     * formatted values already written into the output views.
     */
    private final void applyMode(int mode) {
        this.selectedMode = mode;
        // This is a mutable list so that each option not picked takes the next free output from
        // the front. In area mode (1), for example, side gets aOutput and perimeter gets bOutput.
        ArrayList<ScreenItemValue> outputs = CollectionsKt.arrayListOf((ScreenItemValue) findItemView(R.id.aOutput), (ScreenItemValue) findItemView(R.id.bOutput));
        int index = 0;
        // The picked option is bound to the input, the others take the outputs in order
        for (PickerItem pickerItem : this.options) {
            int nextIndex = index + 1;
            // Guards against the counter wrapping past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ScreenItemValue item = index == mode ? (ScreenItemValue) findItemView(R.id.aInput) : outputs.remove(0);
            Intrinsics.checkNotNullExpressionValue(item, "if (index == input) aInp\u2026 else outputs.removeAt(0)");
            pickerItem.setItem(item);
            index = nextIndex;
        }
        computeOutputs();
        updateSolution();
    }

    /**
     * Derives the side from the input in each mode, then fills both outputs. Side 3 gives area 9
     * and perimeter 12. Area 16 gives side 4 and perimeter 16. Perimeter 20 gives side 5 and area
     * 25.
     */
    private final void computeOutputs() {
        // Holds the side in both the side and area branches: the raw input in one, its square root
        // in the other. That is why the shared tail can write sqrt * 4 as the perimeter.
        double sqrt;
        ScreenItemValue screenItemValue;
        String formatValue;
        int i = this.selectedMode;
        if (i == this.sideMode) {
            ScreenItemValue input = (ScreenItemValue) findItemView(R.id.aInput);
            Intrinsics.checkNotNullExpressionValue(input, "aInput");
            sqrt = getItemValue(input);
            screenItemValue = (ScreenItemValue) findItemView(R.id.aOutput);
            formatValue = formatValue(sqrt * sqrt);
        } else if (i == this.areaMode) {
            ScreenItemValue input = (ScreenItemValue) findItemView(R.id.aInput);
            Intrinsics.checkNotNullExpressionValue(input, "aInput");
            sqrt = Math.sqrt(getItemValue(input));
            screenItemValue = (ScreenItemValue) findItemView(R.id.aOutput);
            formatValue = formatValue(sqrt);
        } else {
            // Perimeter mode writes both outputs itself and returns early, because its second
            // output is the area rather than the shared sqrt * 4 tail. A mode value outside 0 to 2
            // leaves the outputs untouched.
            if (i == this.perimeterMode) {
                ScreenItemValue input = (ScreenItemValue) findItemView(R.id.aInput);
                Intrinsics.checkNotNullExpressionValue(input, "aInput");
                double itemValue = getItemValue(input) / 4;
                ((ScreenItemValue) findItemView(R.id.aOutput)).setValue(formatValue(itemValue));
                ((ScreenItemValue) findItemView(R.id.bOutput)).setValue(formatValue(itemValue * itemValue));
            }
            return;
        }
        screenItemValue.setValue(formatValue);
        ((ScreenItemValue) findItemView(R.id.bOutput)).setValue(formatValue(sqrt * 4));
    }

    /**
     * Clears the solution while the input is empty. Otherwise it hands over a renderer whose
     * lambda builds one LaTeX aligned block: the input line, a down arrow, then for each derived
     * value a formula line with numbers followed by a result line.
     */
    private final void updateSolution() {
        CharSequence value = ((ScreenItemValue) findItemView(R.id.aInput)).getValue();
        if (value == null || value.length() == 0) {
            ScreenFragment.setSolution(this, null, false, 2, null);
        } else {
            ScreenFragment.setSolution(this, new SolutionData(R.string.screen_geometry_shape_square, new FormulaRenderer(getFormatter(), renderer -> {
                Intrinsics.checkNotNullParameter(renderer, "$receiver");
                StringBuilder sb = new StringBuilder();
                sb.append("$\\begin{aligned}");
                StringBuilder inputLine = new StringBuilder();
                String inputTitle = ((ScreenItemValue) findItemView(R.id.aInput)).getTitle();
                Intrinsics.checkNotNull(inputTitle);
                inputLine.append(renderer.formatTitle(inputTitle));
                inputLine.append("&=");
                ScreenItemValue input = (ScreenItemValue) findItemView(R.id.aInput);
                Intrinsics.checkNotNullExpressionValue(input, "aInput");
                inputLine.append(FormulaRenderer.formatItem(renderer, input, false, 2, null));
                inputLine.append("\\\\[1em]");
                sb.append(inputLine.toString());
                sb.append("&\\downarrow\\\\[1em]");
                // Each branch recomputes the side from the input the same way computeOutputs does.
                // The result lines, however, are read from the output views, so the two methods
                // must stay in step.
                int mode = selectedMode;
                if (mode == sideMode) {
                    ScreenItemValue sideInput = (ScreenItemValue) findItemView(R.id.aInput);
                    Intrinsics.checkNotNullExpressionValue(sideInput, "aInput");
                    double side = getItemValue(sideInput);
                    StringBuilder areaLine = new StringBuilder();
                    String areaTitle = ((ScreenItemValue) findItemView(R.id.aOutput)).getTitle();
                    Intrinsics.checkNotNull(areaTitle);
                    areaLine.append(renderer.formatTitle(areaTitle));
                    areaLine.append("&=");
                    areaLine.append(FormulaRenderer.formatNumber(renderer, side, false, 2, null));
                    // Rows end with 1em spacing after a formula line and 2em after a result line,
                    // which separates the two derived values.
                    areaLine.append("^2\\\\[1em]");
                    sb.append(areaLine.toString());
                    ScreenItemValue areaOutput = (ScreenItemValue) findItemView(R.id.aOutput);
                    Intrinsics.checkNotNullExpressionValue(areaOutput, "aOutput");
                    sb.append("&=" + FormulaRenderer.formatItem(renderer, areaOutput, false, 2, null) + "\\\\[2em]");
                    StringBuilder perimeterLine = new StringBuilder();
                    String perimeterTitle = ((ScreenItemValue) findItemView(R.id.bOutput)).getTitle();
                    Intrinsics.checkNotNull(perimeterTitle);
                    perimeterLine.append(renderer.formatTitle(perimeterTitle));
                    perimeterLine.append("&=");
                    perimeterLine.append(FormulaRenderer.formatNumber(renderer, side, false, 2, null));
                    perimeterLine.append("\\times4\\\\[1em]");
                    sb.append(perimeterLine.toString());
                    ScreenItemValue perimeterOutput = (ScreenItemValue) findItemView(R.id.bOutput);
                    Intrinsics.checkNotNullExpressionValue(perimeterOutput, "bOutput");
                    sb.append("&=" + FormulaRenderer.formatItem(renderer, perimeterOutput, false, 2, null) + "\\\\[2em]");
                } else if (mode == areaMode) {
                    ScreenItemValue areaInput = (ScreenItemValue) findItemView(R.id.aInput);
                    Intrinsics.checkNotNullExpressionValue(areaInput, "aInput");
                    // Renders as the area under a root sign, then the side as a bare number; area
                    // 16 shows as √16 and then 4.
                    double side = Math.sqrt(getItemValue(areaInput));
                    StringBuilder sideLine = new StringBuilder();
                    String sideTitle = ((ScreenItemValue) findItemView(R.id.aOutput)).getTitle();
                    Intrinsics.checkNotNull(sideTitle);
                    sideLine.append(renderer.formatTitle(sideTitle));
                    sideLine.append("&=");
                    sideLine.append("\\sqrt{");
                    ScreenItemValue areaValue = (ScreenItemValue) findItemView(R.id.aInput);
                    Intrinsics.checkNotNullExpressionValue(areaValue, "aInput");
                    sideLine.append(FormulaRenderer.formatItem(renderer, areaValue, false, 2, null));
                    sideLine.append("}\\\\[1em]");
                    sb.append(sideLine.toString());
                    sb.append("&=" + FormulaRenderer.formatNumber(renderer, side, false, 2, null) + "\\\\[2em]");
                    StringBuilder perimeterLine = new StringBuilder();
                    String perimeterTitle = ((ScreenItemValue) findItemView(R.id.bOutput)).getTitle();
                    Intrinsics.checkNotNull(perimeterTitle);
                    perimeterLine.append(renderer.formatTitle(perimeterTitle));
                    perimeterLine.append("&=");
                    perimeterLine.append(FormulaRenderer.formatNumber(renderer, side, false, 2, null));
                    perimeterLine.append("\\times4\\\\[1em]");
                    sb.append(perimeterLine.toString());
                    ScreenItemValue perimeterOutput = (ScreenItemValue) findItemView(R.id.bOutput);
                    Intrinsics.checkNotNullExpressionValue(perimeterOutput, "bOutput");
                    sb.append("&=" + FormulaRenderer.formatItem(renderer, perimeterOutput, false, 2, null) + "\\\\[2em]");
                } else if (mode == perimeterMode) {
                    ScreenItemValue perimeterInput = (ScreenItemValue) findItemView(R.id.aInput);
                    Intrinsics.checkNotNullExpressionValue(perimeterInput, "aInput");
                    double side = getItemValue(perimeterInput) / 4;
                    StringBuilder sideLine = new StringBuilder();
                    String sideTitle = ((ScreenItemValue) findItemView(R.id.aOutput)).getTitle();
                    Intrinsics.checkNotNull(sideTitle);
                    sideLine.append(renderer.formatTitle(sideTitle));
                    sideLine.append("&=");
                    // Renders side = P/4 as a fraction, for example 20 over 4, then 5 on the next
                    // row.
                    sideLine.append("\\frac{");
                    ScreenItemValue perimeterValue = (ScreenItemValue) findItemView(R.id.aInput);
                    Intrinsics.checkNotNullExpressionValue(perimeterValue, "aInput");
                    sideLine.append(FormulaRenderer.formatItem(renderer, perimeterValue, false, 2, null));
                    sideLine.append("}{4}\\\\[1em]");
                    sb.append(sideLine.toString());
                    sb.append("&=" + FormulaRenderer.formatNumber(renderer, side, false, 2, null) + "\\\\[2em]");
                    StringBuilder areaLine = new StringBuilder();
                    String areaTitle = ((ScreenItemValue) findItemView(R.id.bOutput)).getTitle();
                    Intrinsics.checkNotNull(areaTitle);
                    areaLine.append(renderer.formatTitle(areaTitle));
                    areaLine.append("&=");
                    areaLine.append(FormulaRenderer.formatNumber(renderer, side, false, 2, null));
                    areaLine.append("^2\\\\[1em]");
                    sb.append(areaLine.toString());
                    ScreenItemValue areaOutput = (ScreenItemValue) findItemView(R.id.bOutput);
                    Intrinsics.checkNotNullExpressionValue(areaOutput, "bOutput");
                    sb.append("&=" + FormulaRenderer.formatItem(renderer, areaOutput, false, 2, null) + "\\\\[2em]");
                }
                // Closes the aligned block. An unknown mode yields only the input line and the
                // arrow.
                sb.append("\\end{aligned}$");
                return sb.toString();
            })), false, 2, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_screen_geometry_shape_square, viewGroup, false);
    }

    /**
     * Returns the view for an id, caching each lookup. It returns null before the view exists or
     * after it is gone, because getView() is then null. An id that is not found is stored as null
     * and looked up again on the next call.
     */
    public View findItemView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Empties the cache so that views from the destroyed hierarchy are not handed out after the
     * view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // This is the same key onViewCreated reads to restore the mode.
        outState.putInt("input", this.selectedMode);
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Only aInput is editable. The " ▾" suffix marks it as the control that opens the picker
        // of options.
        ScreenItem[] inputs = new ScreenItem[1];
        ScreenItemValue aInput = (ScreenItemValue) findItemView(R.id.aInput);
        aInput.setTitleSuffix(" ▾");
        aInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SquareFragment squareFragment = SquareFragment.this;
                String title = squareFragment.getString(R.string.screen_title_input);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.screen_title_input)");
                // Picker id 0 is ignored by onSelectionMade, which uses only the selected index as
                // the new mode.
                squareFragment.showPicker(0, title, squareFragment.options);
            }
        });
        Unit unit = Unit.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(aInput, "aInput.apply {\n         \u2026)\n            }\n        }");
        inputs[0] = aInput;
        activateItems(inputs);
        ScreenItem[] outputs = new ScreenItem[2];
        ScreenItemValue aOutput = (ScreenItemValue) findItemView(R.id.aOutput);
        Intrinsics.checkNotNullExpressionValue(aOutput, "aOutput");
        outputs[0] = aOutput;
        ScreenItemValue bOutput = (ScreenItemValue) findItemView(R.id.bOutput);
        Intrinsics.checkNotNullExpressionValue(bOutput, "bOutput");
        outputs[1] = bOutput;
        deactivateItems(outputs);
        // Without saved state the screen starts in side mode. applyMode runs last, so every item
        // is already activated or deactivated before outputs are computed.
        applyMode(bundle != null ? bundle.getInt("input") : this.sideMode);
    }

    @Override
    public void onValueChanged(ScreenItem screenItem, String value) {
        Intrinsics.checkNotNullParameter(screenItem, "item");
        super.onValueChanged(screenItem, value);
        // Every edit to the input refreshes both outputs and the solution, in the same order that
        // applyMode uses.
        computeOutputs();
        updateSolution();
    }

    @Override
    protected void onSelectionMade(int id, int selection) {
        applyMode(selection);
    }

    @Override
    protected void onValueSet(int id, double value) {
        // Passes on the absolute value, so entering -9 is stored as 9.
        super.onValueSet(id, Math.abs(value));
    }
}
