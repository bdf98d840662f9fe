/*
 * Computes a regular pentagon's area and perimeter from a single side length, recalculating both
 * outputs each time a value changes. Views come from an id cache that fills lazily and that
 * onDestroyView empties, so lookups return null before a view exists.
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

public final class PentagonFragment extends ScreenItemFragment {

    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_pentagon, container, false);
    }

    /**
     * A cache hit skips findViewById entirely. With no fragment view it returns null and caches
     * nothing.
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
            // Clearing after super drops the cached references into the hierarchy that was just
            // destroyed.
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
        // Only the side input is activated; area and perimeter are deactivated as computed
        // results.
        activateItems(new ScreenItem[]{(ScreenItemValue) findCachedView(ViewIds.sideInput)});
        deactivateItems(new ScreenItem[]{(ScreenItemValue) findCachedView(ViewIds.areaOutput), (ScreenItemValue) findCachedView(ViewIds.perimeterOutput)});
    }

    @Override
    public void onValueChanged(ScreenItem from, String value) {
        super.onValueChanged(from, value);
        // Area is 5·s²·tan(54°)/4 and perimeter is 5·s. For s = 2 that gives 20·1.3764/4 ≈ 6.88
        // and 10.
        double v = getItemValue((ScreenItemValue) findCachedView(ViewIds.sideInput));
        // 0.9424777960769379 rad = 54 degrees
        ((ScreenItemValue) findCachedView(ViewIds.areaOutput)).setValue(formatValue((Math.pow(v, 2.0d) * 5) * Math.tan(0.9424777960769379) / 4.0d));
        ((ScreenItemValue) findCachedView(ViewIds.perimeterOutput)).setValue(formatValue(v * 5));
    }
}
