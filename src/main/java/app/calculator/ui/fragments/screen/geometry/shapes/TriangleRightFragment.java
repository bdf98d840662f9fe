/*
 * Computes the missing parts of a right triangle from any two of five quantities: side a, side b,
 * hypotenuse, angle A and angle B. The user picks one quantity for each of two input items. The
 * chosen positions in pickerItems are kept in inputAIndex and inputBIndex. selectInputA and
 * selectInputB relabel the inputs and the three output slots. Every selection change and value
 * edit runs calculateTriangle. That method first lets updateResult clamp angles and show or hide
 * the outputs. It then matches the unordered index pair to one formula and writes five results
 * through setOutputs. Both selections survive recreation through the saved-state bundle.
 */
package app.calculator.ui.fragments.screen.geometry.shapes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import all.in.one.calculator.R;

import app.calculator.ui.dialogs.screen.PickerDialog;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import resources.ids.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Active and inactive item lists, getItemValue, formatValue, canClear and showPicker are called
 * here but not defined in this class. This class only chooses labels, checks validity and does the
 * arithmetic.
 */
public final class TriangleRightFragment extends ScreenItemFragment {
    /**
     * Never assigned, so it stays 0. It is the picker position of side a and the default selection
     * for input A.
     */
    private int sideAIndex;
    /**
     * Lazily created map from view id to view, used by findCachedViewById and emptied when the
     * view hierarchy is destroyed.
     */
    private HashMap<Integer, View> findViewCache;
    /**
     * Written back into any angle input that reaches 90 or more, because the two non-right angles
     * of a right triangle must stay below 90 degrees.
     */
    private final double maxAngle = 89.99;
    /**
     * Positions 1 to 4 in pickerItems. Together with sideAIndex, these are the only values the
     * formula branches compare inputAIndex and inputBIndex against.
     */
    private final int sideBIndex = 1;
    private final int hypotenuseIndex = 2;
    private final int angleAIndex = 3;
    private final int angleBIndex = 4;
    /**
     * The list order fixes the index fields: 0 side a, 1 side b, 2 hypotenuse, 3 angle A, 4 angle
     * B. Each entry carries an icon and a title that selectInputA and selectInputB apply to input
     * and output items.
     */
    private final ArrayList<PickerDialog.PickerItem> pickerItems = CollectionsKt.arrayListOf(
            new PickerDialog.PickerItem(R.drawable.ic_screen_geometry_shape_triangle_right_side_a, R.string.screen_geometry_side_a, 0),
            new PickerDialog.PickerItem(R.drawable.ic_screen_geometry_shape_triangle_right_side_b, R.string.screen_geometry_side_b, 0),
            new PickerDialog.PickerItem(R.drawable.ic_screen_geometry_shape_triangle_right_hypotenuse, R.string.screen_geometry_shape_triangle_right_hypotenuse, 0),
            new PickerDialog.PickerItem(R.drawable.ic_screen_geometry_shape_triangle_right_angle_a, R.string.screen_geometry_angle_a, 0),
            new PickerDialog.PickerItem(R.drawable.ic_screen_geometry_shape_triangle_right_angle_b, R.string.screen_geometry_angle_b, 0));
    /**
     * Field initializers run in order and sideAIndex is still 0 here. So by default input A holds
     * side a and input B holds side b.
     */
    private int inputAIndex = sideAIndex;
    private int inputBIndex = 1;

    public TriangleRightFragment() {
    }

    /**
     * Static accessor that hands out the private picker list to code outside the class body.
     */
    public static final ArrayList access$getPickerItems$p(TriangleRightFragment fragment) {
        return fragment.pickerItems;
    }

    /**
     * Static forwarder to showPicker. It lets code outside the class body open the picker for a
     * view id with a title and an item list.
     */
    public static final void access$showPicker(TriangleRightFragment fragment, int viewId, CharSequence title, ArrayList items) {
        fragment.showPicker(viewId, title, items);
    }

    /**
     * Inflates the triangle layout without attaching it; the container only supplies layout
     * parameters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_triangle_right, container, false);
    }

    /**
     * Returns the view with the given id under the fragment's root, caching each lookup. It
     * returns null while the fragment has no view. A null from findViewById is stored too, but it
     * reads back as a miss, so that search repeats on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap<>();
        }
        View view = this.findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * The cache must be emptied once the hierarchy is gone. Otherwise lookups after the view is
     * recreated would return views from the destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // These keys are read back in onViewCreated to restore both picker selections.
        outState.putInt("inputA", this.inputAIndex);
        outState.putInt("inputB", this.inputBIndex);
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Wires the inputs and outputs, then restores or defaults the two selections. Running these
     * selections also fills in the labels and the first results.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ScreenItem[] screenItemArr = new ScreenItem[2];
        // The casts and not-null checks fail at once if the layout lacks one of these items.
        ScreenItemValue screenItemValue = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
        Intrinsics.checkNotNullExpressionValue(screenItemValue, "aInput");
        screenItemArr[0] = screenItemValue;
        ScreenItemValue screenItemValue2 = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
        Intrinsics.checkNotNullExpressionValue(screenItemValue2, "bInput");
        screenItemArr[1] = screenItemValue2;
        // The two inputs become the active group. The five result items become the inactive group,
        // which updateResult shows or hides as a whole.
        activateItems(screenItemArr);
        ScreenItem[] screenItemArr2 = new ScreenItem[5];
        ScreenItemValue screenItemValue3 = (ScreenItemValue) findCachedViewById(ViewIds.aOutput);
        Intrinsics.checkNotNullExpressionValue(screenItemValue3, "aOutput");
        screenItemArr2[0] = screenItemValue3;
        ScreenItemValue screenItemValue4 = (ScreenItemValue) findCachedViewById(ViewIds.bOutput);
        Intrinsics.checkNotNullExpressionValue(screenItemValue4, "bOutput");
        screenItemArr2[1] = screenItemValue4;
        ScreenItemValue screenItemValue5 = (ScreenItemValue) findCachedViewById(ViewIds.cOutput);
        Intrinsics.checkNotNullExpressionValue(screenItemValue5, "cOutput");
        screenItemArr2[2] = screenItemValue5;
        ScreenItemValue screenItemValue6 = (ScreenItemValue) findCachedViewById(ViewIds.areaOutput);
        Intrinsics.checkNotNullExpressionValue(screenItemValue6, "areaOutput");
        screenItemArr2[3] = screenItemValue6;
        ScreenItemValue screenItemValue7 = (ScreenItemValue) findCachedViewById(ViewIds.perimeterOutput);
        Intrinsics.checkNotNullExpressionValue(screenItemValue7, "perimeterOutput");
        screenItemArr2[4] = screenItemValue7;
        deactivateItems(screenItemArr2);
        // Each active input gets a dropdown marker in its title and opens the picker when clicked.
        for (ScreenItem screenItem : getActiveItems()) {
            screenItem.setTitleSuffix(" ▾");
            screenItem.setOnClickListener(new InputClickListener(screenItem, this));
        }
        // Input A is selected before input B, and selectInputB relabels the outputs using the
        // final inputAIndex, so the labels end up consistent. During the first call inputBIndex
        // can still hold its old value. If both then match, that first pass briefly shows the
        // error state until selectInputB runs.
        selectInputA(savedInstanceState != null ? savedInstanceState.getInt("inputA") : this.sideAIndex);
        selectInputB(savedInstanceState != null ? savedInstanceState.getInt("inputB") : this.sideBIndex);
    }

    /**
     * Routes a picker choice by the id of the item that opened the picker; any other id is
     * ignored.
     */
    @Override
    protected void onSelectionMade(int viewId, int selectionIndex) {
        if (viewId == R.id.aInput) {
            selectInputA(selectionIndex);
        } else if (viewId == R.id.bInput) {
            selectInputB(selectionIndex);
        }
    }

    /**
     * Stores every entered value as its magnitude, so no side or angle is negative. For example,
     * -3 becomes 3.
     */
    @Override
    protected void onValueSet(int viewId, double value) {
        super.onValueSet(viewId, Math.abs(value));
    }

    /**
     * Every edit of a value recomputes all outputs and the valid/error state.
     */
    @Override
    public void onValueChanged(ScreenItem screenItem, String value) {
        Intrinsics.checkNotNullParameter(screenItem, "item");
        super.onValueChanged(screenItem, value);
        calculateTriangle();
    }

    /**
     * Stores the new index and puts the picked item's label on input A. It then hands the
     * remaining items, skipping the one held by input B, to aOutput, bOutput and cOutput in picker
     * order. Example: A=0 and B=1 leave items 2, 3 and 4, so the outputs read hypotenuse, angle A,
     * angle B. If pickerIndex equals inputBIndex, four items qualify. The emptiness check stops
     * after three, and item 4 gets no slot.
     */
    private final void selectInputA(int pickerIndex) {
        this.inputAIndex = pickerIndex;
        // A fresh list is built on each call; removing from its front assigns the output slots in
        // order.
        ArrayList<ScreenItemValue> outputs = CollectionsKt.arrayListOf((ScreenItemValue) findCachedViewById(ViewIds.aOutput), (ScreenItemValue) findCachedViewById(ViewIds.bOutput), (ScreenItemValue) findCachedViewById(ViewIds.cOutput));
        int i = 0;
        for (PickerDialog.PickerItem pickerItem : this.pickerItems) {
            int itemIndex = i + 1;
            // Guards the hand-kept counter against int overflow. With five items it cannot
            // trigger.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (i == pickerIndex) {
                ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
                Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
                pickerItem.applyTo(aInput);
            } else if (i != this.inputBIndex && !outputs.isEmpty()) {
                ScreenItemValue output = outputs.remove(0);
                Intrinsics.checkNotNullExpressionValue(output, "outputs.removeAt(0)");
                pickerItem.applyTo(output);
            }
            i = itemIndex;
        }
        // The labels have changed meaning, so the results are recalculated right away.
        calculateTriangle();
    }

    /**
     * Mirrors selectInputA: the picked label goes to input B, and the item held by input A is
     * skipped when filling the outputs.
     */
    private final void selectInputB(int pickerIndex) {
        this.inputBIndex = pickerIndex;
        ArrayList<ScreenItemValue> outputs = CollectionsKt.arrayListOf((ScreenItemValue) findCachedViewById(ViewIds.aOutput), (ScreenItemValue) findCachedViewById(ViewIds.bOutput), (ScreenItemValue) findCachedViewById(ViewIds.cOutput));
        int i = 0;
        for (PickerDialog.PickerItem pickerItem : this.pickerItems) {
            int itemIndex = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (i == pickerIndex) {
                ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
                Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
                pickerItem.applyTo(bInput);
            } else if (i != this.inputAIndex && !outputs.isEmpty()) {
                ScreenItemValue output = outputs.remove(0);
                Intrinsics.checkNotNullExpressionValue(output, "outputs.removeAt(0)");
                pickerItem.applyTo(output);
            }
            i = itemIndex;
        }
        calculateTriangle();
    }

    /**
     * Clamps angle inputs first, then decides whether the current pair can describe a right
     * triangle. It sets the result title and the visibility of the output items to match. It does
     * not change any output values.
     */
    private final void updateResult() {
        int i = this.inputAIndex;
        if (i == this.angleAIndex || i == this.angleBIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            // Example: entering 95 in an angle input replaces it with formatted 89.99. Exactly 90
            // is replaced too, because the test is >=.
            if (getItemValue(aInput) >= 90) {
                ((ScreenItemValue) findCachedViewById(ViewIds.aInput)).setValue(formatValue(this.maxAngle));
            }
        }
        int i2 = this.inputBIndex;
        if (i2 == this.angleAIndex || i2 == this.angleBIndex) {
            ScreenItemValue bInput2 = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput2, "bInput");
            if (getItemValue(bInput2) >= 90) {
                ((ScreenItemValue) findCachedViewById(ViewIds.bInput)).setValue(formatValue(this.maxAngle));
            }
        }
        int i3 = this.inputAIndex;
        int i4 = this.inputBIndex;
        // Leaving this block early means the selected inputs can't describe a right triangle
        invalid:
        {
            // If both inputs hold the same index, or they hold both angles in either order, the
            // inner checks are skipped. The block then ends and control falls through to the error
            // path. Two angles fix no length, and one quantity twice gives only one.
            if (i3 != i4) {
                if ((i3 != this.angleAIndex || i4 != this.angleBIndex) && (i3 != this.angleBIndex || i4 != this.angleAIndex)) {
                    // With the hypotenuse in input A and a side in input B, a side longer than the
                    // hypotenuse is rejected. Equal lengths pass and produce a zero third side.
                    if (i3 == this.hypotenuseIndex && (i4 == this.sideAIndex || i4 == this.sideBIndex)) {
                        ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
                        Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
                        double side = getItemValue(bInput);
                        ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
                        Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
                        if (side > getItemValue(aInput)) {
                            break invalid;
                        }
                    }
                    // The same length test with the roles swapped, for the hypotenuse in input B.
                    if (this.inputBIndex == this.hypotenuseIndex) {
                        int i5 = this.inputAIndex;
                        if (i5 == this.sideAIndex || i5 == this.sideBIndex) {
                            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
                            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
                            double side = getItemValue(aInput);
                            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
                            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
                            if (side > getItemValue(bInput)) {
                                break invalid;
                            }
                        }
                    }
                    // Valid pair: shows the normal title and makes the output items visible (0 is
                    // View.VISIBLE). Returning here skips the error code below.
                    TextView textView = (TextView) findCachedViewById(ViewIds.resultTitle);
                    Intrinsics.checkNotNullExpressionValue(textView, "resultTitle");
                    textView.setText(getString(R.string.screen_title_result));
                    Iterator<ScreenItem> it = getInactiveItems().iterator();
                    while (it.hasNext()) {
                        it.next().setVisibility(0);
                    }
                    return;
                }
            }
        }
        // Reached either by break or by falling off the end of the block. It shows the error title
        // and hides the outputs with View.GONE (8), so NaN or stale results are not displayed.
        TextView textView = (TextView) findCachedViewById(ViewIds.resultTitle);
        Intrinsics.checkNotNullExpressionValue(textView, "resultTitle");
        textView.setText(getString(R.string.screen_geometry_shape_triangle_right_error));
        Iterator<ScreenItem> it2 = getInactiveItems().iterator();
        while (it2.hasNext()) {
            it2.next().setVisibility(8);
        }
    }

    /**
     * When canClear() is true, both inputs hint "0"; otherwise they hint "•". The two statements
     * express the same choice in opposite order.
     */
    private final void updateHints() {
        boolean isSet = canClear();
        ((ScreenItemValue) findCachedViewById(ViewIds.aInput)).setHint(isSet ? "0" : "•");
        ((ScreenItemValue) findCachedViewById(ViewIds.bInput)).setHint(!isSet ? "•" : "0");
    }

    /**
     * Runs updateResult first, so the formulas read any clamped angle. Then nine if/else-if pairs
     * each test one unordered pair of picker indices. Only one pair is selected, so at most one
     * branch runs. In every branch a is the value of input A and b the value of input B, whatever
     * each holds. Pairs with the same index twice or both angles match no branch, so the output
     * values stay as they were.
     */
    private final void calculateTriangle() {
        updateResult();
        int inputA = this.inputAIndex;
        if (inputA == this.sideAIndex && this.inputBIndex == this.sideBIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double hy = Math.sqrt(Math.pow(a, 2.0d) + Math.pow(b, 2.0d));
            // 57.29577951308232 is 180/π and converts asin's radians to degrees. Example: a=3, b=4
            // gives hy=5, asin(0.8)=53.13 and asin(0.6)=36.87, area 6, perimeter 12. These go out
            // as hypotenuse, angle A, angle B.
            double asin = Math.asin(b / hy) * 57.29577951308232d;
            double asin2 = Math.asin(a / hy) * 57.29577951308232d;
            double p = a + b + hy;
            setOutputs(hy, asin, asin2, (a * b) / 2, p);
        } else if (inputA == this.sideBIndex && this.inputBIndex == this.sideAIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double hy = Math.sqrt(Math.pow(b, 2.0d) + Math.pow(a, 2.0d));
            double asin = Math.asin(a / hy) * 57.29577951308232d;
            double asin2 = Math.asin(b / hy) * 57.29577951308232d;
            double p = b + a + hy;
            setOutputs(hy, asin, asin2, (b * a) / 2, p);
        }
        inputA = this.inputAIndex;
        // Side a with the hypotenuse: the third side comes from Pythagoras. Example: a=3,
        // hypotenuse 5 gives n=4, angles 53.13 and 36.87, area 6, perimeter 12, written as side b,
        // angle A, angle B. Equal lengths give n=0 and angles 0 and 90. A side longer than the
        // hypotenuse gives NaN, which updateResult keeps hidden.
        if (inputA == this.sideAIndex && this.inputBIndex == this.hypotenuseIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double n = Math.sqrt(Math.pow(b, 2.0d) - Math.pow(a, 2.0d));
            double angle = Math.asin(n / b) * 57.29577951308232d;
            double angle2 = Math.asin(a / b) * 57.29577951308232d;
            double area = (a * n) / 2;
            double p = a + n + b;
            setOutputs(n, angle, angle2, area, p);
        } else if (inputA == this.hypotenuseIndex && this.inputBIndex == this.sideAIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double n = Math.sqrt(Math.pow(a, 2.0d) - Math.pow(b, 2.0d));
            double angle = Math.asin(n / a) * 57.29577951308232d;
            double angle2 = Math.asin(b / a) * 57.29577951308232d;
            double area = (b * n) / 2;
            double p = b + n + a;
            setOutputs(n, angle, angle2, area, p);
        }
        inputA = this.inputAIndex;
        // Side a with angle A: the other angle is 90 minus the input. The hypotenuse is a divided
        // by the sine of that other angle. 0.017453292519943295 is π/180, converting degrees to
        // radians. Example: a=3, angle 30 gives other 60, hy 3.464, n 1.732, area 2.598, perimeter
        // 8.196. These go out as side b, hypotenuse, angle B.
        if (inputA == this.sideAIndex && this.inputBIndex == this.angleAIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - b;
            double hy = a / Math.sin(otherAngle * 0.017453292519943295d);
            double n = Math.sin(b * 0.017453292519943295d) * hy;
            double area = (a * n) / 2;
            double p = a + n + hy;
            setOutputs(n, hy, otherAngle, area, p);
        } else if (inputA == this.angleAIndex && this.inputBIndex == this.sideAIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - a;
            double hy = b / Math.sin(otherAngle * 0.017453292519943295d);
            double n = hy * Math.sin(a * 0.017453292519943295d);
            double area = (b * n) / 2;
            double p = b + n + hy;
            setOutputs(n, hy, otherAngle, area, p);
        }
        inputA = this.inputAIndex;
        // Side a with angle B: the hypotenuse is a divided by sin(angle B). Example: a=3, angle 30
        // gives hy=6, n=6·sin 60=5.196, area 7.794, perimeter 14.196, written as side b,
        // hypotenuse, angle A. An angle of 0 makes the divisor 0. In double arithmetic that gives
        // Infinity, or NaN when a is also 0.
        if (inputA == this.sideAIndex && this.inputBIndex == this.angleBIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - b;
            double hy = a / Math.sin(b * 0.017453292519943295d);
            double n = Math.sin(otherAngle * 0.017453292519943295d) * hy;
            double area = (a * n) / 2;
            double p = a + n + hy;
            setOutputs(n, hy, otherAngle, area, p);
        } else if (inputA == this.angleBIndex && this.inputBIndex == this.sideAIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - a;
            double hy = b / Math.sin(a * 0.017453292519943295d);
            double n = hy * Math.sin(otherAngle * 0.017453292519943295d);
            double area = (b * n) / 2;
            double p = b + n + hy;
            setOutputs(n, hy, otherAngle, area, p);
        }
        inputA = this.inputAIndex;
        // Side b with the hypotenuse: the third side comes from Pythagoras. Outputs are side a,
        // angle A, angle B, so angle A here is asin of side b over the hypotenuse.
        if (inputA == this.sideBIndex && this.inputBIndex == this.hypotenuseIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double n = Math.sqrt(Math.pow(b, 2.0d) - Math.pow(a, 2.0d));
            double angle = Math.asin(a / b) * 57.29577951308232d;
            double angle2 = 57.29577951308232d * Math.asin(n / b);
            double area = (n * a) / 2;
            double p = a + n + b;
            setOutputs(n, angle, angle2, area, p);
        } else if (inputA == this.hypotenuseIndex && this.inputBIndex == this.sideBIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double n = Math.sqrt(Math.pow(a, 2.0d) - Math.pow(b, 2.0d));
            double angle = Math.asin(b / a) * 57.29577951308232d;
            double angle2 = 57.29577951308232d * Math.asin(n / a);
            double area = (n * b) / 2;
            double p = b + n + a;
            setOutputs(n, angle, angle2, area, p);
        }
        inputA = this.inputAIndex;
        // Side b with angle A uses the same relations as side a with angle B: the hypotenuse is
        // the side over sin(angle). Outputs are side a, hypotenuse, angle B.
        if (inputA == this.sideBIndex && this.inputBIndex == this.angleAIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - b;
            double hy = a / Math.sin(b * 0.017453292519943295d);
            double n = Math.sin(otherAngle * 0.017453292519943295d) * hy;
            double area = (n * a) / 2;
            double p = a + n + hy;
            setOutputs(n, hy, otherAngle, area, p);
        } else if (inputA == this.angleAIndex && this.inputBIndex == this.sideBIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - a;
            double hy = b / Math.sin(a * 0.017453292519943295d);
            double n = hy * Math.sin(otherAngle * 0.017453292519943295d);
            double area = (n * b) / 2;
            double p = b + n + hy;
            setOutputs(n, hy, otherAngle, area, p);
        }
        inputA = this.inputAIndex;
        // Side b with angle B mirrors side a with angle A: the hypotenuse is the side over sin(90
        // - angle). Outputs are side a, hypotenuse, angle A.
        if (inputA == this.sideBIndex && this.inputBIndex == this.angleBIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - b;
            double hy = a / Math.sin(otherAngle * 0.017453292519943295d);
            double n = Math.sin(b * 0.017453292519943295d) * hy;
            double area = (n * a) / 2;
            double p = a + n + hy;
            setOutputs(n, hy, otherAngle, area, p);
        } else if (inputA == this.angleBIndex && this.inputBIndex == this.sideBIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - a;
            double hy = b / Math.sin(otherAngle * 0.017453292519943295d);
            double n = hy * Math.sin(a * 0.017453292519943295d);
            double area = (n * b) / 2;
            double p = b + n + hy;
            setOutputs(n, hy, otherAngle, area, p);
        }
        inputA = this.inputAIndex;
        // Hypotenuse with angle A: each leg is the hypotenuse times a sine. Example: hypotenuse
        // 10, angle 30 gives n=10·sin 60=8.660, n2=5, other angle 60, area 21.65, perimeter 23.66.
        // These go out as side a, side b, angle B.
        if (inputA == this.hypotenuseIndex && this.inputBIndex == this.angleAIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - b;
            double n = Math.sin(otherAngle * 0.017453292519943295d) * a;
            double n2 = a * Math.sin(b * 0.017453292519943295d);
            double area = (n * n2) / 2;
            double p = n + n2 + a;
            setOutputs(n, n2, otherAngle, area, p);
        } else if (inputA == this.angleAIndex && this.inputBIndex == this.hypotenuseIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - a;
            double n = Math.sin(otherAngle * 0.017453292519943295d) * b;
            double n2 = b * Math.sin(a * 0.017453292519943295d);
            double area = (n * n2) / 2;
            double p = n + n2 + b;
            setOutputs(n, n2, otherAngle, area, p);
        }
        inputA = this.inputAIndex;
        // Hypotenuse with angle B: the two legs swap sines compared with the angle A case. Outputs
        // are side a, side b, angle A.
        if (inputA == this.hypotenuseIndex && this.inputBIndex == this.angleBIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - b;
            double n = Math.sin(b * 0.017453292519943295d) * a;
            double n2 = Math.sin(0.017453292519943295d * otherAngle) * a;
            double area = (n * n2) / 2;
            double p = n + n2 + a;
            setOutputs(n, n2, otherAngle, area, p);
        } else if (inputA == this.angleBIndex && this.inputBIndex == this.hypotenuseIndex) {
            ScreenItemValue aInput = (ScreenItemValue) findCachedViewById(ViewIds.aInput);
            Intrinsics.checkNotNullExpressionValue(aInput, "aInput");
            double a = getItemValue(aInput);
            ScreenItemValue bInput = (ScreenItemValue) findCachedViewById(ViewIds.bInput);
            Intrinsics.checkNotNullExpressionValue(bInput, "bInput");
            double b = getItemValue(bInput);
            double otherAngle = 90 - a;
            double n = b * Math.sin(a * 0.017453292519943295d);
            double n2 = b * Math.sin(0.017453292519943295d * otherAngle);
            double area = (n * n2) / 2;
            double p = n + n2 + b;
            setOutputs(n, n2, otherAngle, area, p);
        }
        // Hints are refreshed after every calculation, including when no formula branch matched.
        updateHints();
    }

    /**
     * Writes the five results through formatValue into fixed slots. What aOutput, bOutput and
     * cOutput mean depends on the labels set by selectInputA and selectInputB. Each caller must
     * therefore pass its first three values in that label order.
     */
    private final void setOutputs(double outputA, double outputB, double outputC, double area, double perimeter) {
        ((ScreenItemValue) findCachedViewById(ViewIds.aOutput)).setValue(formatValue(outputA));
        ((ScreenItemValue) findCachedViewById(ViewIds.bOutput)).setValue(formatValue(outputB));
        ((ScreenItemValue) findCachedViewById(ViewIds.cOutput)).setValue(formatValue(outputC));
        ((ScreenItemValue) findCachedViewById(ViewIds.areaOutput)).setValue(formatValue(area));
        ((ScreenItemValue) findCachedViewById(ViewIds.perimeterOutput)).setValue(formatValue(perimeter));
    }
}
