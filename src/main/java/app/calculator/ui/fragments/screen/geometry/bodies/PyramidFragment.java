/*
 * Computes the surface area, volume and total edge length of a square-based pyramid from a side
 * and a height. onViewCreated registers two input items and three output items with the base
 * class, and onValueChanged recomputes every output from the current inputs. Views are looked up
 * through a per-fragment map from view id to view, and the R0 override empties that map.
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

public final class PyramidFragment extends ScreenItemFragment {

  /**
   * Maps each boxed view id to the view found for it, and is created on the first lookup.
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
   * Returns the stored view, or searches under the view returned by o0() and stores the result.
   * When o0() gives null it returns null and stores nothing. A stored null is searched for again
   * on the next call.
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
   * Empties the map after the base call, so later lookups search again instead of reusing stored
   * views.
   */
  @Override
  public void R0() {
    super.R0();
    clearFindViewByIdCache();
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_screen_geometry_body_pyramid, viewGroup, false);
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    ScreenItemValue screenItemValue = (ScreenItemValue) findCachedViewById(ViewIds.sideInput);
    ScreenItemValue screenItemValue2 = (ScreenItemValue) findCachedViewById(ViewIds.heightInput);
    setInputs(screenItemValue, screenItemValue2);
    ScreenItemValue screenItemValue3 = (ScreenItemValue) findCachedViewById(ViewIds.areaOutput);
    ScreenItemValue screenItemValue4 = (ScreenItemValue) findCachedViewById(ViewIds.volumeOutput);
    ScreenItemValue screenItemValue5 = (ScreenItemValue) findCachedViewById(ViewIds.perimeterOutput);
    setOutputs(screenItemValue3, screenItemValue4, screenItemValue5);
  }

  /**
   * Example with side 2 and height 1: slant √2 ≈ 1.414, area 2·2·1.414 + 4 ≈ 9.657 (base plus four
   * triangles), volume 1·4/3 ≈ 1.333, lateral edge √3 ≈ 1.732, and edge total 8 + 4·1.732 ≈
   * 14.928.
   */
  @Override
  public void onValueChanged(ScreenItem screenItem, String str) {
    super.onValueChanged(screenItem, str);
    ScreenItemValue screenItemValue = (ScreenItemValue) findCachedViewById(ViewIds.sideInput);
    double valueFromItem = getValueFromItem(screenItemValue);
    ScreenItemValue screenItemValue2 = (ScreenItemValue) findCachedViewById(ViewIds.heightInput);
    double valueFromItem2 = getValueFromItem(screenItemValue2);
    // slant height of a side face
    double sqrt = Math.sqrt(Math.pow(valueFromItem2, 2.0d) + Math.pow(valueFromItem / 2.0d, 2.0d));
    // length of a lateral edge
    double sqrt2 = Math.sqrt(Math.pow((Math.sqrt(2.0d) * valueFromItem) / 2.0d, 2.0d) + Math.pow(valueFromItem2, 2.0d));
    ((ScreenItemValue) findCachedViewById(ViewIds.areaOutput)).setValue(formatValue(((valueFromItem * sqrt) * 2.0d) + Math.pow(valueFromItem, 2.0d)));
    ((ScreenItemValue) findCachedViewById(ViewIds.volumeOutput)).setValue(formatValue((valueFromItem2 * Math.pow(valueFromItem, 2.0d)) / 3));
    ((ScreenItemValue) findCachedViewById(ViewIds.perimeterOutput)).setValue(formatValue((valueFromItem * 4) + (sqrt2 * 4)));
    updateHints();
  }

  /**
   * Gives both inputs "0" when useZeroHint() is true, otherwise "•". The second ternary is written
   * in reverse order but gives the same result.
   */
  private final void updateHints() {
    boolean zeroHint = useZeroHint();
    ((ScreenItemValue) findCachedViewById(ViewIds.sideInput)).setHint(zeroHint ? "0" : "•");
    ((ScreenItemValue) findCachedViewById(ViewIds.heightInput)).setHint(!zeroHint ? "•" : "0");
  }
}
