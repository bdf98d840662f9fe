/*
 * Computes an ellipsoid's surface area and volume from its three semi-axis inputs. onViewCreated
 * passes the three radius inputs to activateItems and the area and volume outputs to
 * deactivateItems. Each onValueChanged call rereads every radius, writes both outputs through
 * formatValue and then resets the input hints according to canClear(). View lookups go through an
 * id-to-view map created on first use and emptied in onDestroyView.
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

public final class EllipsoidFragment extends ScreenItemFragment {

    private HashMap _$_findViewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_screen_geometry_body_ellipsoid, root, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map keeps a recreated layout from being served views of the destroyed one.
        clearCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ScreenItemValue radiusAInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.radiusAInput);
        ScreenItemValue radiusBInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.radiusBInput);
        ScreenItemValue radiusCInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.radiusCInput);
        activateItems(radiusAInput, radiusBInput, radiusCInput);
        ScreenItemValue areaOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.areaOutput);
        ScreenItemValue volumeOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.volumeOutput);
        deactivateItems(areaOutput, volumeOutput);
    }

    @Override
    public void onValueChanged(ScreenItem screenItem, String value) {
        super.onValueChanged(screenItem, value);
        // The area uses a power-mean form that is exact for a sphere. With radii 2, 2 and 2, each
        // product is 4, so powerSum/3 is 4^1.6, and the 0.625 power brings it back to 4, giving
        // 4π·4 = 16π ≈ 50.27. The volume is 4π·2·2·2/3 = 32π/3 ≈ 33.51. With unequal radii the
        // area is only an approximation.
        ScreenItemValue radiusAInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.radiusAInput);
        double radiusA = getItemValue(radiusAInput);
        ScreenItemValue radiusBInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.radiusBInput);
        double radiusB = getItemValue(radiusBInput);
        ScreenItemValue radiusCInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.radiusCInput);
        double radiusC = getItemValue(radiusCInput);
        // Approximate surface area with exponent p = 1.6 (0.625 = 1 / p)
        double powerSum = Math.pow(radiusA * radiusB, 1.6d) + Math.pow(radiusA * radiusC, 1.6d) + Math.pow(radiusB * radiusC, 1.6d);
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.areaOutput)).setValue(formatValue(12.566370614359172d * Math.pow(powerSum / 3, 0.625d)));
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.volumeOutput)).setValue(formatValue((((12.566370614359172d * radiusA) * radiusB) * radiusC) / 3));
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
        // Before the view exists or after it is gone, the result is null and is not cached; the
        // callers' casts dereference it, so they need a live view.
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(i);
        // A null found here is stored, but the null check above turns it into a miss, so the
        // search repeats next time.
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
        // One canClear() result picks the hint for all three radius inputs: "0" when true, "•"
        // when false.
        boolean clearable = canClear();
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.radiusAInput)).setHint(clearable ? "0" : "•");
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.radiusBInput)).setHint(clearable ? "0" : "•");
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.radiusCInput)).setHint(clearable ? "0" : "•");
    }
}
