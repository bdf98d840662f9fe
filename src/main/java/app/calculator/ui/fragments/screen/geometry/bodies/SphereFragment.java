/*
 * Computes the surface area and volume of a sphere from a single radius. onViewCreated registers
 * one input and two outputs with the base class, and onValueChanged recomputes both outputs on
 * each change. Views are fetched through a per-fragment map from view id to view, and the R0
 * override empties that map.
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

public final class SphereFragment extends ScreenItemFragment {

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
   * Returns the stored view, or searches under the view from o0() and stores it. Returns null,
   * with nothing stored, when o0() gives null. A stored null is searched for again next time.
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
    return layoutInflater.inflate(R.layout.fragment_screen_geometry_body_sphere, viewGroup, false);
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    ScreenItemValue screenItemValue = (ScreenItemValue) findCachedViewById(ViewIds.radiusInput);
    setInputs(screenItemValue);
    ScreenItemValue screenItemValue2 = (ScreenItemValue) findCachedViewById(ViewIds.areaOutput);
    ScreenItemValue screenItemValue3 = (ScreenItemValue) findCachedViewById(ViewIds.volumeOutput);
    setOutputs(screenItemValue2, screenItemValue3);
  }

  /**
   * Area is 4πr² and volume is 4πr³/3. For r = 2 these are 16π ≈ 50.265 and 32π/3 ≈ 33.510.
   */
  @Override
  public void onValueChanged(ScreenItem screenItem, String str) {
    super.onValueChanged(screenItem, str);
    ScreenItemValue screenItemValue = (ScreenItemValue) findCachedViewById(ViewIds.radiusInput);
    double valueFromItem = getValueFromItem(screenItemValue);
    ((ScreenItemValue) findCachedViewById(ViewIds.areaOutput)).setValue(formatValue(Math.pow(valueFromItem, 2.0d) * 4 * 3.141592653589793d));
    ((ScreenItemValue) findCachedViewById(ViewIds.volumeOutput)).setValue(formatValue((Math.pow(valueFromItem, 3.0d) * 4 * 3.141592653589793d) / 3));
  }
}
