/*
 * Computes the total surface area, volume and base circumference of a spherical cap from its base
 * radius and its height. onViewCreated registers the radius and height inputs and three outputs
 * with the base class, and onValueChanged recomputes all outputs from the inputs. Views are
 * fetched through a per-fragment map from view id to view, and the R0 override empties that map.
 */
package app.calculator.ui.fragments.screen.geometry.bodies;

import all.in.one.calculator.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import generated.ids.ViewIds;

import java.util.HashMap;

public final class SphereCapFragment extends ScreenItemFragment {

  /**
   * Maps each boxed view id to the view found for it, and is created lazily.
   */
  private HashMap viewCache;

  @Override
  public void clearFindViewByIdCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  /**
   * Returns the stored view, or searches under the view from o0() and stores it. Returns null when
   * o0() gives null. A stored null is searched for again on the next call.
   */
  public View findCachedViewById(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(viewId));
    if (view == null) {
      View rootView = o0();
      if (rootView == null) {
        return null;
      }
      view = rootView.findViewById(viewId);
      this.viewCache.put(Integer.valueOf(viewId), view);
    }
    return view;
  }

  /**
   * Empties the map after the base call, so later lookups search again.
   */
  @Override
  public void R0() {
    super.R0();
    clearFindViewByIdCache();
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_screen_geometry_body_sphere_cap, viewGroup, false);
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    ScreenItemValue screenItemValue = (ScreenItemValue) findCachedViewById(ViewIds.radiusInput);
    ScreenItemValue screenItemValue2 = (ScreenItemValue) findCachedViewById(ViewIds.heightInput);
    int i = 1 & 1;
    setInputs(screenItemValue, screenItemValue2);
    ScreenItemValue screenItemValue3 = (ScreenItemValue) findCachedViewById(ViewIds.areaOutput);
    ScreenItemValue screenItemValue4 = (ScreenItemValue) findCachedViewById(ViewIds.volumeOutput);
    ScreenItemValue screenItemValue5 = (ScreenItemValue) findCachedViewById(ViewIds.perimeterOutput);
    setOutputs(screenItemValue3, screenItemValue4, screenItemValue5);
  }

  /**
   * Area is the base disc πr² plus the curved part π(r² + h²). Volume is πh(h² + 3r²)/6. The third
   * output is the base circle 2πr. Example with r = 3 and h = 1: area 9π + 10π ≈ 59.690, volume
   * 28π/6 ≈ 14.661, circumference 6π ≈ 18.850.
   */
  @Override
  public void onValueChanged(ScreenItem screenItem, String str) {
    super.onValueChanged(screenItem, str);
    ScreenItemValue screenItemValue = (ScreenItemValue) findCachedViewById(ViewIds.radiusInput);
    double valueFromItem = getValueFromItem(screenItemValue);
    ScreenItemValue screenItemValue2 = (ScreenItemValue) findCachedViewById(ViewIds.heightInput);
    double valueFromItem2 = getValueFromItem(screenItemValue2);
    ((ScreenItemValue) findCachedViewById(ViewIds.areaOutput)).setValue(formatValue((Math.pow(valueFromItem, 2.0d) * 3.141592653589793d) + ((Math.pow(valueFromItem, 2.0d) + Math.pow(valueFromItem2, 2.0d)) * 3.141592653589793d)));
    ((ScreenItemValue) findCachedViewById(ViewIds.volumeOutput)).setValue(formatValue(((3.141592653589793d * valueFromItem2) * (Math.pow(valueFromItem2, 2.0d) + (Math.pow(valueFromItem, 2.0d) * 3))) / 6));
    ((ScreenItemValue) findCachedViewById(ViewIds.perimeterOutput)).setValue(formatValue(valueFromItem * 6.283185307179586d));
    updateHints();
  }

  /**
   * Sets "0" on both inputs when useZeroHint() is true, otherwise "•".
   */
  private final void updateHints() {
    boolean zeroHint = useZeroHint();
    ((ScreenItemValue) findCachedViewById(ViewIds.radiusInput)).setHint(zeroHint ? "0" : "•");
    ((ScreenItemValue) findCachedViewById(ViewIds.heightInput)).setHint(!zeroHint ? "•" : "0");
  }
}
