/*
 * Computes a circle's radius, diameter, area and circumference from whichever one of them the user
 * picks as the input. It also builds a LaTeX worked solution for the result. The picker choice is
 * stored in selectedIndex, and applySelection binds the picker entries to the input slot and the
 * three output slots. Each edit or selection runs updateOutputs and then updateSolution. That
 * order matters because the solution's result rows read the output items. Child views are looked
 * up through an id-keyed cache that is emptied whenever the view hierarchy is destroyed.
 */
package app.calculator.ui.fragments.screen.geometry.shapes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;
import app.calculator.ui.activities.screen.SolutionActivity;
import app.calculator.ui.dialogs.screen.PickerDialog;
import app.calculator.ui.fragments.screen.base.ScreenFragment;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.ScreenFormula;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import res.ids.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;

public final class CircleFragment extends ScreenItemFragment {

    /**
     * Maps view ids, boxed as Integer keys, to looked-up child views. It is created on first
     * lookup and emptied in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Mode numbers double as positions in pickerItems and as values of selectedIndex, so
     * reordering the picker list changes which quantity each mode means.
     */
    private final int radiusMode = 0, diameterMode = 1, areaMode = 2, circumferenceMode = 3;
    /**
     * The list order fixes the slot layout: applySelection gives the selected entry to the input
     * and the rest, in list order, to aOutput, bOutput and cOutput. With radius selected that is
     * diameter, area, circumference; with circumference selected it is radius, diameter, area.
     */
    private final ArrayList<PickerDialog.PickerItem> pickerItems = CollectionsKt.arrayListOf(
            new PickerDialog.PickerItem(R.drawable.ic_screen_geometry_shape_circle_radius, R.string.screen_geometry_radius, 0),
            new PickerDialog.PickerItem(R.drawable.ic_screen_geometry_shape_circle_diameter, R.string.screen_geometry_diameter, 0),
            new PickerDialog.PickerItem(R.drawable.ic_screen_geometry_shape_circle_area, R.string.screen_geometry_area, 0),
            new PickerDialog.PickerItem(R.drawable.ic_screen_geometry_shape_circle, R.string.screen_geometry_circumference, 0)
    );
    /**
     * Read by updateOutputs and the solution renderer to choose formulas, and saved under the key
     * "input" so the choice survives recreation.
     */
    private int selectedIndex = radiusMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_circle, container, false);
    }

    /**
     * Looks up a child view of this fragment's view and caches it by id.
     */
    public View findChildView(int id) {
        // Created lazily so a fragment that never looks up views allocates no map.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A missing entry and a cached null both fall through to a fresh search.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // There is no root before onCreateView returns or after the view is destroyed; this
            // miss is not cached, so a later call can still succeed.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the old hierarchy; clearing forces the next onViewCreated to find
        // them again in the new one.
        clearFindViewByIdCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("input", selectedIndex);
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ScreenItemValue) findChildView(ViewIds.aInput)).setTitleSuffix(" ▾");
        ((ScreenItemValue) findChildView(ViewIds.aInput)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker id 0 is the only picker here; onSelectionMade ignores the id and uses the
                // chosen item id as the new mode.
                openPicker(0, getString(R.string.screen_title_input), pickerItems);
            }
        });
        // Only the input slot is activated; the three result slots go to the base class's
        // deactivateItems.
        activateItems((ScreenItemValue) findChildView(ViewIds.aInput));

        deactivateItems((ScreenItemValue) findChildView(ViewIds.aOutput), (ScreenItemValue) findChildView(ViewIds.bOutput),
                (ScreenItemValue) findChildView(ViewIds.cOutput));

        // Without saved state the radius is the input. Bundle.getInt also yields 0, the radius
        // mode, when the key is absent. applySelection runs the first computation, so outputs and
        // solution are filled before any edit.
        applySelection(savedInstanceState != null ? savedInstanceState.getInt("input") : radiusMode);
    }

    @Override
    public void onValueChanged(ScreenItem item, String value) {
        super.onValueChanged(item, value);

        // Outputs first: the solution's result rows read the output items' current values.
        updateOutputs();
        updateSolution();
    }

    @Override
    protected void onValueSet(int itemId, double value) {
        // Values passing through this hook are stored as their magnitude, e.g. -4 becomes 4. For
        // them, area mode's square root never gets a negative argument.
        super.onValueSet(itemId, Math.abs(value));
    }

    @Override
    protected void onSelectionMade(int pickerId, int itemId) {
        // itemId must be 0 to 3, matching a position in pickerItems.
        applySelection(itemId);
    }

    /**
     * Makes the given quantity the input and binds the picker entries to the input and the remaining outputs.
     */
    private void applySelection(int itemId) {
        // Set before the loop, which compares each list position against it.
        selectedIndex = itemId;
        // A fresh list is built on each call because the loop consumes it with remove(0).
        ArrayList<ScreenItemValue> outputs = CollectionsKt.arrayListOf((ScreenItemValue) findChildView(ViewIds.aOutput),
                (ScreenItemValue) findChildView(ViewIds.bOutput), (ScreenItemValue) findChildView(ViewIds.cOutput));

        int i = 0;
        for (PickerDialog.PickerItem item : pickerItems) {
            // Example: with diameter selected (1), position 0 (radius) takes aOutput, position 1
            // takes the input, area takes bOutput and circumference takes cOutput.
            ScreenItemValue screenItem = i == selectedIndex ? (ScreenItemValue) findChildView(ViewIds.aInput) : outputs.remove(0);
            // Rebinding runs on every selection, so each slot follows whichever quantity now owns
            // it.
            item.attachTo(screenItem);
            ++i;
        }

        // Recompute with the new mode's formulas; outputs still hold values from the previous
        // layout.
        updateOutputs();
        updateSolution();
    }

    /**
     * Updates all outputs based on the selection and its input's value.
     * @see #formatValue(double)
     */
    private void updateOutputs() {
        // In the first three branches value ends up as the radius, which the shared last statement
        // turns into the circumference.
        double value;

        // Example: radius 3 gives diameter 6, area 9π ≈ 28.27 and circumference 6π ≈ 18.85.
        if (selectedIndex == radiusMode) {
            value = getItemValue((ScreenItemValue) findChildView(ViewIds.aInput));

            ((ScreenItemValue) findChildView(ViewIds.aOutput)).setValue(formatValue(value * 2));
            ((ScreenItemValue) findChildView(ViewIds.bOutput)).setValue(formatValue(Math.PI * Math.pow(value, 2)));
        }
        else if (selectedIndex == diameterMode) {
            // Halving turns the diameter into the radius, e.g. 10 becomes 5, and aOutput shows
            // that radius.
            value = getItemValue((ScreenItemValue) findChildView(ViewIds.aInput)) / 2;

            ((ScreenItemValue) findChildView(ViewIds.aOutput)).setValue(formatValue(value));
            ((ScreenItemValue) findChildView(ViewIds.bOutput)).setValue(formatValue(Math.PI * Math.pow(value, 2)));
        }
        else if (selectedIndex == areaMode) {
            // Inverts A = πr²; an area of 4π ≈ 12.566 gives radius 2, diameter 4 and circumference
            // 4π.
            value = Math.sqrt(getItemValue((ScreenItemValue) findChildView(ViewIds.aInput)) / Math.PI);

            ((ScreenItemValue) findChildView(ViewIds.aOutput)).setValue(formatValue(value));
            ((ScreenItemValue) findChildView(ViewIds.bOutput)).setValue(formatValue(2 * value));
        }
        else if (selectedIndex == circumferenceMode) {
            // Inverts C = 2πr; a circumference of 10 gives radius ≈ 1.5915, diameter ≈ 3.1831 and
            // area ≈ 7.9577.
            value = getItemValue((ScreenItemValue) findChildView(ViewIds.aInput)) / (2 * Math.PI);

            ((ScreenItemValue) findChildView(ViewIds.aOutput)).setValue(formatValue(value));
            ((ScreenItemValue) findChildView(ViewIds.bOutput)).setValue(formatValue(2 * value));
            ((ScreenItemValue) findChildView(ViewIds.cOutput)).setValue(formatValue(Math.PI * Math.pow(value, 2)));

            // Returns early because here cOutput holds the area, not the circumference the shared
            // last line would write.
            return;
        }
        else {
            // No mode matched, so every output is left as it was.
            return;
        }

        ((ScreenItemValue) findChildView(ViewIds.cOutput)).setValue(formatValue(2 * Math.PI * value));
    }

    /**
     * Shows the solution steps for the current input, or clears them when the input is empty.
     */
    private void updateSolution() {
        CharSequence input = ((ScreenItemValue) findChildView(ViewIds.aInput)).getValue();
        // An empty input produces no solution data instead of a derivation built on a missing
        // number.
        if (input == null || input.length() == 0) {
            ScreenFragment.showSolution$default(this, null, false, 2, null);
            return;
        }

        // The renderer lambda reads selectedIndex and the views when it runs, not when it is
        // created.
        ScreenFragment.showSolution$default(this, new SolutionActivity.SolutionData(R.string.screen_geometry_shape_circle,
                new ScreenFormula.FormulaRenderer(getFormulaContext(), (ScreenFormula.FormulaRenderer renderer) -> {
                    StringBuilder builder = new StringBuilder();

                    // An aligned block lines rows up on "&="; "\\[1em]" breaks between a formula
                    // and its result, and "\\[2em]" separates one quantity's group from the next.
                    builder.append("$\\begin{aligned}");

                    builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.aInput)).getTitle())
                            + "&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.aInput), false, 2, null) + "\\\\[1em]");
                    // A down arrow separates the given input from the derived quantities.
                    builder.append("&\\downarrow\\\\[1em]");

                    // Each branch repeats the arithmetic of the matching updateOutputs branch, so
                    // the two must change together. Every output gets two rows: the formula with
                    // the radius substituted, then the result as read from the output item.
                    if (selectedIndex == radiusMode) {
                        double value = getItemValue((ScreenItemValue) findChildView(ViewIds.aInput));

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.aOutput)).getTitle()) + "&=" + ScreenFormula.FormulaRenderer.formatNumber$default(renderer, value, false, 2, null) +
                                "\\times2\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.aOutput), false, 2, null) + "\\\\[2em]");

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.bOutput)).getTitle())
                                + "&=\\pi\\times" + ScreenFormula.FormulaRenderer.formatNumber$default(renderer, value, false, 2, null) + "^2\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.bOutput), false, 2, null) + "\\\\[2em]");

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.cOutput)).getTitle())
                                + "&=2\\pi\\times" + ScreenFormula.FormulaRenderer.formatNumber$default(renderer, value, false, 2, null) + "\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.cOutput), false, 2, null) + "\\\\[2em]");
                    }
                    else if (selectedIndex == diameterMode) {
                        // The radius row shows the raw input item over 2, while the later rows
                        // substitute the computed radius.
                        double value = getItemValue((ScreenItemValue) findChildView(ViewIds.aInput)) / 2;

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.aOutput)).getTitle())
                                + "&=\\frac{" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.aInput), false, 2, null) + "}{2}\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.aOutput), false, 2, null) + "\\\\[2em]");

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.bOutput)).getTitle())
                                + "&=\\pi\\times" + ScreenFormula.FormulaRenderer.formatNumber$default(renderer, value, false, 2, null) + "^2\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.bOutput), false, 2, null) + "\\\\[2em]");

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.cOutput)).getTitle())
                                + "&=2\\pi\\times" + ScreenFormula.FormulaRenderer.formatNumber$default(renderer, value, false, 2, null) + "\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.cOutput), false, 2, null) + "\\\\[2em]");
                    }
                    else if (selectedIndex == areaMode) {
                        // The radius row shows the square root of the input item over π; the
                        // diameter and circumference rows use the computed radius.
                        double value = Math.sqrt(getItemValue((ScreenItemValue) findChildView(ViewIds.aInput)) / Math.PI);

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.aOutput)).getTitle())
                                + "&=\\sqrt{\\frac{" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.aInput), false, 2, null)
                                + "}{\\pi}}\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.aOutput), false, 2, null) + "\\\\[2em]");

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.bOutput)).getTitle())
                                + "&=" + ScreenFormula.FormulaRenderer.formatNumber$default(renderer, value, false, 2, null) + "\\times2\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.bOutput), false, 2, null) + "\\\\[2em]");

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.cOutput)).getTitle())
                                + "&=2\\pi\\times" + ScreenFormula.FormulaRenderer.formatNumber$default(renderer, value, false, 2, null) + "\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.cOutput), false, 2, null) + "\\\\[2em]");
                    }
                    else if (selectedIndex == circumferenceMode) {
                        // The radius row shows the input item over 2π, and the area row squares
                        // the computed radius.
                        double value = getItemValue((ScreenItemValue) findChildView(ViewIds.aInput)) / (2 * Math.PI);

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.aOutput)).getTitle())
                                + "&=\\frac{" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.aInput), false, 2, null) + "}{2\\pi}\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.aOutput), false, 2, null) + "\\\\[2em]");

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.bOutput)).getTitle())
                                + "&=" + ScreenFormula.FormulaRenderer.formatNumber$default(renderer, value, false, 2, null) + "\\times2\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.bOutput), false, 2, null) + "\\\\[2em]");

                        builder.append(renderer.formatTitle(((ScreenItemValue) findChildView(ViewIds.cOutput)).getTitle())
                                + "&=\\pi\\times" + ScreenFormula.FormulaRenderer.formatNumber$default(renderer, value, false, 2, null) + "^2\\\\[1em]");
                        builder.append("&=" + ScreenFormula.FormulaRenderer.formatItem$default(renderer, (ScreenItemValue) findChildView(ViewIds.cOutput), false, 2, null) + "\\\\[2em]");
                    }

                    // Closes the aligned block and the math delimiter opened at the start.
                    builder.append("\\end{aligned}$");

                    return builder.toString();
                })),
                false, 2, null);
    }
}
