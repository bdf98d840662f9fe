/*
 * Computes cone frustum measures on a calculator screen. onCreateView inflates the layout, and
 * onViewCreated passes the two radius inputs and the height input to activateItems and the area,
 * volume and perimeter outputs to deactivateItems. On every onValueChanged call, all three inputs
 * are reread, all three outputs are recomputed and formatted, and the input hints are refreshed.
 * Views are found through a fragment-local map from id to view that fills on demand and is emptied
 * in onDestroyView.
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

public final class ConeFrustumFragment extends ScreenItemFragment {

    /**
     * Id-to-view map behind _$_findCachedViewById; it stays null until the first lookup.
     */
    private HashMap _$_findViewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_screen_geometry_body_cone_fr, root, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map here means that, once the layout is recreated, no lookup returns a view
        // from the destroyed one.
        clearCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ScreenItemValue radiusAInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.radiusAInput);
        ScreenItemValue radiusBInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.radiusBInput);
        ScreenItemValue heightInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.heightInput);
        activateItems(radiusAInput, radiusBInput, heightInput);
        ScreenItemValue areaOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.areaOutput);
        ScreenItemValue volumeOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.volumeOutput);
        ScreenItemValue perimeterOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.perimeterOutput);
        deactivateItems(areaOutput, volumeOutput, perimeterOutput);
    }

    @Override
    public void onValueChanged(ScreenItem screenItem, String value) {
        super.onValueChanged(screenItem, value);
        // All inputs are reread whichever item changed. With radiusA 3, radiusB 6 and height 4,
        // the slant is sqrt(9 + 16) = 5 and the area is π(9·5 + 36 + 9) = 90π ≈ 282.74. The volume
        // is π·4·(9 + 18 + 36)/3 = 84π ≈ 263.89. The perimeter, the two circumferences, is 18π ≈
        // 56.55.
        ScreenItemValue radiusAInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.radiusAInput);
        double radiusA = getItemValue(radiusAInput);
        ScreenItemValue radiusBInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.radiusBInput);
        double radiusB = getItemValue(radiusBInput);
        ScreenItemValue heightInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.heightInput);
        double height = getItemValue(heightInput);
        // Slant height of the frustum
        double slant = Math.sqrt(Math.pow(radiusB - radiusA, 2) + Math.pow(height, 2));
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.areaOutput)).setValue(formatValue(((((radiusB + radiusA) * slant) + Math.pow(radiusB, 2)) + Math.pow(radiusA, 2)) * 3.141592653589793d));
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.volumeOutput)).setValue(formatValue((((height * 3.141592653589793d) * (Math.pow(radiusA, 2) + (radiusB * radiusA) + Math.pow(radiusB, 2))) / 3)));
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.perimeterOutput)).setValue(formatValue((radiusA * 6.283185307179586d) + (radiusB * 6.283185307179586d)));
        updateHints();
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // Without a view, null is returned and nothing is cached; callers cast and dereference the
        // result, so lookups must run while the view exists.
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(i);
        // A null from findViewById is stored as well, but the check above treats it as a miss, so
        // the id is searched again on the next call.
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

    private final void updateHints() {
        // Each input's hint is "0" when canClear() is true and "•" otherwise.
        boolean clearable = canClear();
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.radiusAInput)).setHint(clearable ? "0" : "•");
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.radiusBInput)).setHint(clearable ? "0" : "•");
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.heightInput)).setHint(clearable ? "0" : "•");
    }
}
