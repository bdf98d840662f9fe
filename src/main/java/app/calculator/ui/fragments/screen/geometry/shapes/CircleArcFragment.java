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

/**
 * Circle arc screen: takes the angle and the radius and computes the sector area and the arc length.
 */
public final class CircleArcFragment extends ScreenItemFragment {
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_circle_arc, container, false);
    }

    /**
     * Looks up a child view of this fragment's view and caches it by id.
     */
    public View findChildView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // register the angle and the radius as input items
        activateItems((ScreenItemValue) findChildView(ViewIds.angleInput), (ScreenItemValue) findChildView(ViewIds.radiusInput));

        // register the sector area and the arc length as output items
        deactivateItems((ScreenItemValue) findChildView(ViewIds.areaOutput), (ScreenItemValue) findChildView(ViewIds.perimeterOutput));
    }

    /**
     * Retrieves the entered angle and radius and computes the sector area and the arc length.
     * @see #getItemValue(ScreenItem)
     * @see #formatValue(double)
     */
    @Override
    public void onValueChanged(ScreenItem item, String value) {
        super.onValueChanged(item, value);

        double alpha = getItemValue((ScreenItemValue) findChildView(ViewIds.angleInput));
        double r = getItemValue((ScreenItemValue) findChildView(ViewIds.radiusInput));

        ((ScreenItemValue) findChildView(ViewIds.areaOutput)).setValue(formatValue(Math.pow(r, 2) * Math.PI * alpha / 360));
        ((ScreenItemValue) findChildView(ViewIds.perimeterOutput)).setValue(formatValue(2 * Math.PI * r * alpha / 360));

        updateHints();
    }

    /**
     * Updates the placeholder hints of both input items.
     */
    private void updateHints() {
        boolean canClear = canClear();

        ((ScreenItemValue) findChildView(ViewIds.angleInput)).setHint(canClear ? "0" : "•");
        ((ScreenItemValue) findChildView(ViewIds.radiusInput)).setHint(canClear ? "0" : "•");
    }
}
