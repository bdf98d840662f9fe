/*
 * Computes a rectangular box's surface area, volume and total edge length from length, width and
 * height inputs. onViewCreated passes the inputs to activateItems and the three outputs to
 * deactivateItems. Every onValueChanged call rereads all inputs, writes all outputs and then sets
 * the input hints from canClear(). Views are looked up through an id-to-view map filled on demand
 * and cleared when the view is destroyed.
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

public final class PrismFragment extends ScreenItemFragment {

    private HashMap _$_findViewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_screen_geometry_body_prism, root, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing keeps stale views of the destroyed layout from being returned after the
        // fragment's view is recreated.
        clearCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ScreenItemValue lengthInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.lengthInput);
        ScreenItemValue widthInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.widthInput);
        ScreenItemValue heightInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.heightInput);
        activateItems(lengthInput, widthInput, heightInput);
        ScreenItemValue areaOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.areaOutput);
        ScreenItemValue volumeOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.volumeOutput);
        ScreenItemValue perimeterOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.perimeterOutput);
        deactivateItems(areaOutput, volumeOutput, perimeterOutput);
    }

    @Override
    public void onValueChanged(ScreenItem screenItem, String value) {
        super.onValueChanged(screenItem, value);
        // All three inputs are reread whichever item changed. With length 2, width 3 and height 4,
        // the area is 2·(4·2 + 3·2 + 4·3) = 52 and the volume is 2·3·4 = 24. The perimeter is 4·(2
        // + 3 + 4) = 36, the summed length of all 12 edges.
        ScreenItemValue lengthInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.lengthInput);
        double length = getItemValue(lengthInput);
        ScreenItemValue widthInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.widthInput);
        double width = getItemValue(widthInput);
        ScreenItemValue heightInput = (ScreenItemValue) _$_findCachedViewById(ViewIds.heightInput);
        double height = getItemValue(heightInput);
        ScreenItemValue areaOutput = (ScreenItemValue) _$_findCachedViewById(ViewIds.areaOutput);
        double area = ((2 * height * length) + (2 * width * length) + (2 * height * width));
        areaOutput.setValue(formatValue(area));
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.volumeOutput)).setValue(formatValue((length * width) * height));
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.perimeterOutput)).setValue(formatValue((4 * length) + (4 * width) + (4 * height)));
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
        // No view means null is returned and nothing is cached; callers dereference the cast
        // result, so lookups belong between onViewCreated and onDestroyView.
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(i);
        // A null from findViewById is cached too, but the check above treats it as absent, so the
        // id is searched again.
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
        // One canClear() result sets every input's hint: "0" if true, "•" if false.
        boolean clearable = canClear();
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.lengthInput)).setHint(clearable ? "0" : "•");
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.widthInput)).setHint(clearable ? "0" : "•");
        ((ScreenItemValue) _$_findCachedViewById(ViewIds.heightInput)).setHint(clearable ? "0" : "•");
    }
}
