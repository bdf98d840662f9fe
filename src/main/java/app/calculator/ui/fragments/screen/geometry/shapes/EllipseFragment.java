/*
 * Computes an ellipse's area and an approximate perimeter from two lengths a and b. Whenever a
 * value changes, it reads both inputs, writes both results to read-only output items, then
 * refreshes the input hints. Views are fetched through a per-fragment id cache that fills lazily
 * and is emptied when the view is destroyed, so lookups only find views between onViewCreated and
 * onDestroyView.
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

public final class EllipseFragment extends ScreenItemFragment {

    private HashMap viewCache;

    /**
     * Sets both input hints to "0" when canClear() is true and to "•" otherwise.
     */
    private final void updateHints() {
        boolean canClear = canClear();
        ((ScreenItemValue) findCachedView(ViewIds.aInput)).setHint(canClear ? "0" : "•");
        ((ScreenItemValue) findCachedView(ViewIds.bInput)).setHint(canClear ? "0" : "•");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_ellipse, container, false);
    }

    /**
     * Searches the fragment's view only on a cache miss. With no view yet it returns null and
     * stores nothing. An id that is not found stores null, so it is searched again on the next
     * call.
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
            // Emptying the cache here keeps a later view hierarchy from being handed views of the
            // destroyed one.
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
        // Only a and b take user entry; the two result items are deactivated.
        activateItems(new ScreenItem[]{(ScreenItemValue) findCachedView(ViewIds.aInput), (ScreenItemValue) findCachedView(ViewIds.bInput)});
        deactivateItems(new ScreenItem[]{(ScreenItemValue) findCachedView(ViewIds.areaOutput), (ScreenItemValue) findCachedView(ViewIds.perimeterOutput)});
    }

    @Override
    public void onValueChanged(ScreenItem from, String value) {
        super.onValueChanged(from, value);
        // Area is π·a·b. Example: a = 3 and b = 2 give an area of 6π ≈ 18.85 and a perimeter of
        // 2π·√((9+4)/2) = 2π·√6.5 ≈ 16.02.
        double val1 = getItemValue((ScreenItemValue) findCachedView(ViewIds.aInput));
        double val2 = getItemValue((ScreenItemValue) findCachedView(ViewIds.bInput));
        ((ScreenItemValue) findCachedView(ViewIds.areaOutput)).setValue(formatValue(val1 * val2 * Math.PI));
        // Perimeter approximated as 2 * PI * sqrt((a^2 + b^2) / 2)
        ((ScreenItemValue) findCachedView(ViewIds.perimeterOutput)).setValue(formatValue(Math.sqrt((val1 * val1 + val2 * val2) / 2) * (Math.PI * 2)));
        // Runs after both outputs are written, so the hints reflect the state after this change.
        updateHints();
    }

}
