/*
 * Computes a cube's surface area, volume and total edge length from one side value. onViewCreated
 * hands the side input to activateItems and the three outputs to deactivateItems; each
 * onValueChanged call rereads the side and rewrites every output. Views come from a lazily filled
 * id-to-view map that onDestroyView empties.
 */
package app.calculator.ui.fragments.screen.geometry.bodies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;

import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import views.ids.ViewIds;

import java.util.HashMap;

public final class CubeFragment extends ScreenItemFragment {

    private HashMap _$_findViewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_screen_geometry_body_cube, root, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView drops the cached references to views of the layout
        // being destroyed.
        clearCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ScreenItemValue sideInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.sideInput);
        activateItems(sideInput);
        ScreenItemValue areaOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.areaOutput);
        ScreenItemValue volumeOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.volumeOutput);
        ScreenItemValue perimeterOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.perimeterOutput);
        deactivateItems(areaOutput, volumeOutput, perimeterOutput);
    }

    @Override
    public void onValueChanged(ScreenItem screenItem, String value) {
        super.onValueChanged(screenItem, value);
        // With side 2, the area is 6·2² = 24 and the volume is 2³ = 8. The perimeter, the sum of
        // the 12 edges, is 12·2 = 24.
        ScreenItemValue sideInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.sideInput);
        double side = getItemValue(sideInput);
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.areaOutput)).setValue(formatValue(Math.pow(side, 2) * 6.0d));
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.volumeOutput)).setValue(formatValue(Math.pow(side, 3)));
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.perimeterOutput)).setValue(formatValue(side * 12.0d));
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // With no view, null comes back uncached; the callers' casts then dereference it, so
        // lookups need a live view.
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(i);
        // Misses are cached even when findViewById returns null, but a stored null fails the check
        // above and is looked up again.
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void clearCache() {
        HashMap map = this._$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }
}
