/*
 * Works out a trapezoid's area and perimeter from its two parallel sides and its height. The three
 * inputs are activated and the two outputs deactivated once the view exists. Each value change
 * then recomputes both outputs from all three inputs and refreshes the placeholder hints. Views
 * are looked up through a per-id cache that is emptied when the view is destroyed.
 */
package app.calculator.ui.fragments.screen.geometry.shapes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;

import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class TrapezoidFragment extends ScreenItemFragment {
    /**
     * Maps view id to view. findItemView creates it lazily, and clearCache empties it.
     */
    private HashMap _$_findViewCache;

    /**
     * All three inputs show "0" or "•" as a placeholder depending on showZeroHints. The height
     * line writes the condition reversed but gives the same result.
     */
    private final void updateHints() {
        boolean zeroHint = showZeroHints();
        ((ScreenItemValue) findItemView(R.id.baseInput)).setHint(zeroHint ? "0" : "•");
        ((ScreenItemValue) findItemView(R.id.topInput)).setHint(zeroHint ? "0" : "•");
        ((ScreenItemValue) findItemView(R.id.heightInput)).setHint(!zeroHint ? "•" : "0");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_screen_geometry_shape_trapezoid, viewGroup, false);
    }

    /**
     * Returns null while getView() is null. An id that is not found is stored as null and looked
     * up again on the next call.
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

    @Override
    public void onDestroyView() {
        // Empties the cache so that views from the destroyed hierarchy are not returned once the
        // view is recreated.
        super.onDestroyView();
        clearCache();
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
        // Base, top and height are the editable items; area and perimeter are filled only by
        // onValueChanged.
        ScreenItem[] inputs = new ScreenItem[3];
        ScreenItemValue baseInput = (ScreenItemValue) findItemView(R.id.baseInput);
        Intrinsics.checkNotNullExpressionValue(baseInput, "baseInput");
        inputs[0] = baseInput;
        ScreenItemValue topInput = (ScreenItemValue) findItemView(R.id.topInput);
        Intrinsics.checkNotNullExpressionValue(topInput, "topInput");
        inputs[1] = topInput;
        ScreenItemValue heightInput = (ScreenItemValue) findItemView(R.id.heightInput);
        Intrinsics.checkNotNullExpressionValue(heightInput, "heightInput");
        inputs[2] = heightInput;
        activateItems(inputs);
        ScreenItem[] outputs = new ScreenItem[2];
        ScreenItemValue areaOutput = (ScreenItemValue) findItemView(R.id.areaOutput);
        Intrinsics.checkNotNullExpressionValue(areaOutput, "areaOutput");
        outputs[0] = areaOutput;
        ScreenItemValue perimeterOutput = (ScreenItemValue) findItemView(R.id.perimeterOutput);
        Intrinsics.checkNotNullExpressionValue(perimeterOutput, "perimeterOutput");
        outputs[1] = perimeterOutput;
        deactivateItems(outputs);
    }

    @Override
    public void onValueChanged(ScreenItem screenItem, String value) {
        Intrinsics.checkNotNullParameter(screenItem, "item");
        // Recomputes both outputs from all three inputs on any change, whichever item was edited.
        super.onValueChanged(screenItem, value);
        ScreenItemValue topInput = (ScreenItemValue) findItemView(R.id.topInput);
        Intrinsics.checkNotNullExpressionValue(topInput, "topInput");
        double top = getItemValue(topInput);
        ScreenItemValue baseInput = (ScreenItemValue) findItemView(R.id.baseInput);
        Intrinsics.checkNotNullExpressionValue(baseInput, "baseInput");
        double base = getItemValue(baseInput);
        ScreenItemValue heightInput = (ScreenItemValue) findItemView(R.id.heightInput);
        Intrinsics.checkNotNullExpressionValue(heightInput, "heightInput");
        double height = getItemValue(heightInput);
        double two = 2;
        // Leg length of an isosceles trapezoid
        double sqrt = Math.sqrt(Math.pow((base - top) / two, two) + Math.pow(height, two));
        ((ScreenItemValue) findItemView(R.id.areaOutput)).setValue(formatValue((top + base) * height / two));
        ((ScreenItemValue) findItemView(R.id.perimeterOutput)).setValue(formatValue(sqrt * two + top + base));
        // Hints are refreshed after every change, following the current showZeroHints setting.
        updateHints();
    }
}
