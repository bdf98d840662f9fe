/*
 * Computes a general triangle's area, perimeter, the angle between each pair of sides and the
 * three heights from the sides A, B and C entered on screen. onViewCreated passes the three inputs
 * to activateItems and the eight outputs to deactivateItems. Each value change re-reads all three
 * inputs and checks the triangle inequality. If the check fails, the inactive items are hidden
 * under an error title; otherwise the outputs are filled and shown. Views are found through an
 * id-keyed cache that onDestroyView empties.
 */
package app.calculator.ui.fragments.screen.geometry.shapes;

import all.in.one.calculator.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import core.common.ViewIds;

import java.util.HashMap;
import java.util.Iterator;

public final class TriangleFragment extends ScreenItemFragment {

    /**
     * Maps a view id to the view found under the current root. It is created lazily and emptied
     * when the view is destroyed, since its entries point into that hierarchy.
     */
    private HashMap viewCache58;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_triangle, container, false);
    }

    /**
     * Looks a view up once and reuses it afterwards. While getView() has no root yet, it returns
     * null and caches nothing.
     */
    public View getCachedView(int id) {
        if (this.viewCache58 == null) {
            this.viewCache58 = new HashMap();
        }
        View view = (View) this.viewCache58.get(Integer.valueOf(id));
        // A stored null also lands here, so an id that was not found is searched again on every
        // call.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache58.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a recreated view would be served views from the destroyed layout.
        clearCache();
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache58;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // onValueChanged later shows or hides the whole inactive set at once, so outputs start out
        // deactivated here.
        ScreenItemValue aInput = (ScreenItemValue) getCachedView(ViewIds.aInput);
        ScreenItemValue bInput = (ScreenItemValue) getCachedView(ViewIds.bInput);
        ScreenItemValue cInput = (ScreenItemValue) getCachedView(ViewIds.cInput);
        activateItems(aInput, bInput, cInput);
        ScreenItemValue areaOutput = (ScreenItemValue) getCachedView(ViewIds.areaOutput);
        ScreenItemValue perimeterOutput = (ScreenItemValue) getCachedView(ViewIds.perimeterOutput);
        ScreenItemValue abOutput = (ScreenItemValue) getCachedView(ViewIds.abOutput);
        ScreenItemValue bcOutput = (ScreenItemValue) getCachedView(ViewIds.bcOutput);
        ScreenItemValue acOutput = (ScreenItemValue) getCachedView(ViewIds.acOutput);
        ScreenItemValue haOutput = (ScreenItemValue) getCachedView(ViewIds.haOutput);
        ScreenItemValue hbOutput = (ScreenItemValue) getCachedView(ViewIds.hbOutput);
        ScreenItemValue hcOutput = (ScreenItemValue) getCachedView(ViewIds.hcOutput);
        deactivateItems(areaOutput, perimeterOutput, abOutput, bcOutput, acOutput, haOutput, hbOutput, hcOutput);
    }

    /**
     * Recomputes every output from all three sides, whichever item changed; getItemValue gives
     * each side as a double.
     */
    @Override
    public void onValueChanged(ScreenItem item, String value) {
        super.onValueChanged(item, value);
        ScreenItemValue aInput = (ScreenItemValue) getCachedView(ViewIds.aInput);
        double a = getItemValue(aInput);
        ScreenItemValue bInput = (ScreenItemValue) getCachedView(ViewIds.bInput);
        double b = getItemValue(bInput);
        ScreenItemValue cInput = (ScreenItemValue) getCachedView(ViewIds.cInput);
        double c = getItemValue(cInput);
        // The comparisons are strict, so a flat set such as 2, 1, 1 passes. Its half perimeter is
        // 2 and its area is sqrt(0·2·1·1) = 0.
        if (a > b + c) {
            TextView resultTitle = (TextView) getCachedView(ViewIds.resultTitle);
            resultTitle.setText(getString(R.string.screen_geometry_shape_triangle_error, "A > B + C"));
            Iterator<ScreenItem> it = getInactiveItems().iterator();
            while (it.hasNext()) {
                // 8 is View.GONE, which hides the results while the title names the failing
                // inequality.
                it.next().setVisibility(8);
            }
        } else if (b > a + c) {
            TextView resultTitle = (TextView) getCachedView(ViewIds.resultTitle);
            resultTitle.setText(getString(R.string.screen_geometry_shape_triangle_error, "B > A + C"));
            Iterator<ScreenItem> it = getInactiveItems().iterator();
            while (it.hasNext()) {
                it.next().setVisibility(8);
            }
        } else if (c > a + b) {
            TextView resultTitle = (TextView) getCachedView(ViewIds.resultTitle);
            resultTitle.setText(getString(R.string.screen_geometry_shape_triangle_error, "C > A + B"));
            Iterator<ScreenItem> it = getInactiveItems().iterator();
            while (it.hasNext()) {
                it.next().setVisibility(8);
            }
        } else {
            TextView resultTitle = (TextView) getCachedView(ViewIds.resultTitle);
            resultTitle.setText(getString(R.string.screen_title_result));
            // For sides 3, 4, 5 the half perimeter is 6, the perimeter 12 and the area
            // sqrt(3·6·2·1) = 6.
            double halfPerimeter = ((a + b) + c) / 2.0d;
            // Heron's formula
            double area = Math.sqrt((((halfPerimeter - a) * halfPerimeter) * (halfPerimeter - b)) * (halfPerimeter - c));
            // Angles from the law of cosines
            double angleAb = Math.acos((((a * a) + (b * b)) - (c * c)) / (2.0d * a * b));
            // For 3, 4, 5 the cosine between A and B is (9 + 16 − 25)/24 = 0, so angleAb is π/2.
            // The three angles reach degrees at different points. angleAb stays in radians and is
            // scaled by 180/π when shown. angleBc carries the 180 here and is divided by π when
            // shown. angleAc is already in degrees. All three print as degrees, e.g. 90.
            double angleBc = Math.acos((((b * b) + (c * c)) - (a * a)) / (2.0d * b * c)) * 180.0d;
            double angleAc = (Math.acos((((a * a) + (c * c)) - (b * b)) / (2.0d * a * c)) * 180.0d) / 3.141592653589793d;
            // Each height comes from area = side·height/2; for 3, 4, 5 this gives 4, 3 and 2.4.
            double heightA = (2.0d * area) / a;
            double heightB = (2.0d * area) / b;
            double heightC = (2.0d * area) / c;
            ((ScreenItemValue) getCachedView(ViewIds.areaOutput)).setValue(formatValue(area));
            ((ScreenItemValue) getCachedView(ViewIds.perimeterOutput)).setValue(formatValue(halfPerimeter * 2.0d));
            ((ScreenItemValue) getCachedView(ViewIds.abOutput)).setValue(formatValue((angleAb * 180.0d) / 3.141592653589793d));
            ((ScreenItemValue) getCachedView(ViewIds.bcOutput)).setValue(formatValue(angleBc / 3.141592653589793d));
            ((ScreenItemValue) getCachedView(ViewIds.acOutput)).setValue(formatValue(angleAc));
            ((ScreenItemValue) getCachedView(ViewIds.haOutput)).setValue(formatValue(heightA));
            ((ScreenItemValue) getCachedView(ViewIds.hbOutput)).setValue(formatValue(heightB));
            ((ScreenItemValue) getCachedView(ViewIds.hcOutput)).setValue(formatValue(heightC));
            Iterator<ScreenItem> it = getInactiveItems().iterator();
            while (it.hasNext()) {
                // 0 is View.VISIBLE, which reveals the freshly filled outputs.
                it.next().setVisibility(0);
            }
        }
        // Runs after every branch, so the input hints always follow the current canClear state.
        updateHints();
    }

    /**
     * Every input gets the hint "0" when canClear() is true and "•" otherwise.
     */
    private final void updateHints() {
        boolean canClear = canClear();
        ScreenItemValue aInput = (ScreenItemValue) getCachedView(ViewIds.aInput);
        aInput.setHint(canClear ? "0" : "•");
        ScreenItemValue bInput = (ScreenItemValue) getCachedView(ViewIds.bInput);
        bInput.setHint(canClear ? "0" : "•");
        ScreenItemValue cInput = (ScreenItemValue) getCachedView(ViewIds.cInput);
        cInput.setHint(canClear ? "0" : "•");
    }
}
