/*
 * Computes a rhombus's area and perimeter from two inputs named length and width, which the
 * formulas use as the two diagonals. Each value change reads both inputs, writes both outputs,
 * then updates the input hints. Views are resolved through an id cache that fills lazily and is
 * cleared when the view is destroyed.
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

import res.ids.ViewIds;

import java.util.HashMap;

public final class RhombusFragment extends ScreenItemFragment {

    private HashMap viewCache;

    /**
     * Both inputs get the same hint: "0" when canClear() is true and "•" otherwise.
     */
    private final void updateHints() {
        boolean canClear = canClear();
        ((ScreenItemValue) findCachedView(ViewIds.lengthInput)).setHint(canClear ? "0" : "•");
        ((ScreenItemValue) findCachedView(ViewIds.widthInput)).setHint(canClear ? "0" : "•");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_rhombus, container, false);
    }

    /**
     * Caches each found view by id. When there is no fragment view it returns null and stores
     * nothing, so early calls do not fill the cache with nulls.
     */
    public View findCachedView(int i2) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View r = (View) this.viewCache.get(i2);
            if (r == null) {
                View view = getView();
                if (view == null) {
                    return null;
                }
                r = view.findViewById(i2);
                this.viewCache.put(i2, r);
            }
            return r;
        }

    @Override
    public void onDestroyView() {
            super.onDestroyView();
            // Without this clear, a recreated view would be served cached views from the old
            // hierarchy.
            clearFindViewByIdCache();
        }

    @Override
    public void clearFindViewByIdCache() {
            HashMap hashMap = this.viewCache;
            if (hashMap != null) {
                hashMap.clear();
            }
        }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two inputs take entry, while the area and perimeter items are deactivated.
        activateItems(new ScreenItem[]{(ScreenItemValue) findCachedView(ViewIds.lengthInput), (ScreenItemValue) findCachedView(ViewIds.widthInput)});
        deactivateItems(new ScreenItem[]{(ScreenItemValue) findCachedView(ViewIds.areaOutput), (ScreenItemValue) findCachedView(ViewIds.perimeterOutput)});
    }

    @Override
    public void onValueChanged(ScreenItem from, String value) {
        super.onValueChanged(from, value);
        // Area is d1·d2/2. Each side is the hypotenuse of the two half-diagonals, so the perimeter
        // is 4·√((d1/2)²+(d2/2)²). Example: 6 and 8 give an area of 24, a side of √(9+16) = 5, and
        // a perimeter of 20.
        double length = getItemValue((ScreenItemValue) findCachedView(ViewIds.lengthInput));
        double width = getItemValue((ScreenItemValue) findCachedView(ViewIds.widthInput));
        ((ScreenItemValue) findCachedView(ViewIds.areaOutput)).setValue(formatValue((length * width) / 2));
        ((ScreenItemValue) findCachedView(ViewIds.perimeterOutput)).setValue(formatValue(Math.sqrt(Math.pow(length / 2.0d, 2.0d) + Math.pow(width / 2.0d, 2.0d)) * 4.0d));
        // Called after the outputs are set, so the hints follow the newest state.
        updateHints();
    }
}
