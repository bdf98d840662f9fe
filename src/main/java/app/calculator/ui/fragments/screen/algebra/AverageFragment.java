/*
 * Fills three screen rows with the arithmetic, geometric and harmonic means of the entered values.
 * onItemChanged picks the row by index 0, 1 or 2, sets its icon and title, computes the matching
 * mean and shows it through formatValue. Each mean returns NaN for an empty list. Views are
 * memoized per id in a map that R0 empties through clearCache.
 */
package app.calculator.ui.fragments.screen.algebra;

import android.view.View;

import app.calculator.ui.views.screen.items.value.ScreenItem;

import calculator.core.resources.ResourceHelper;
import calculator.core.ui.screen.input.values.ValueInput;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import m.a0.d.l_2;

/**
 * Fragment that shows different types of averages:
 * arithmetic, geometric and harmonic.
 */

public final class AverageFragment extends app.calculator.ui.fragments.screen.base.ScreenValueFragment {

  /**
   * Row indices tested in onItemChanged. Any other index leaves the row unchanged.
   */
  private final int arithmeticIndex = 0;
  private final int geometricIndex = 1;
  private final int harmonicIndex = 2;

  private java.util.HashMap viewCache;

  /**
   * Sum divided by count. For example, [2, 4, 9] gives 15 / 3 = 5.
   */
  private final double arithmeticMean(List<ValueInput.Value> list) {
    if (list.isEmpty()) return Double.NaN;

    double sum = 0;

    Iterator<ValueInput.Value> it = list.iterator();
    while (it.hasNext()) sum += it.next().getValue();

    return sum / list.size();
  }

  /**
   * Multiplies all values and takes the n-th root, so [2, 8] gives 16^(1/2) = 4. A zero value
   * gives 0. A negative product with more than one value makes Math.pow return NaN, because 1/n is
   * then not an integer.
   */
  private final double geometricMean(List<ValueInput.Value> list) {
    if (list.isEmpty()) return Double.NaN;

    double n = 0;
    double product = 0;

    Iterator<ValueInput.Value> it = list.iterator();
    while (it.hasNext()) {
      ValueInput.Value current = it.next();
      // n == 0 marks the first value, so the product starts from it rather than from the 0 it was
      // declared with.
      product = (n == 0) ? current.getValue() : product * current.getValue();
      n++;
    }

    double result = product;
    // Since n is a double, 1 / n is floating-point division, not integer division.
    return Math.pow(result, 1 / n);
  }

  /**
   * Count divided by the sum of reciprocals. For example, [1, 2, 4] gives 3 / 1.75 ≈ 1.714. A zero
   * value adds Infinity to the sum, which makes the result 0.
   */
  private final double harmonicMean(List<ValueInput.Value> list) {
    if (list.isEmpty()) return Double.NaN;

    double n = 0;
    Iterator<ValueInput.Value> iterator = list.iterator();

    while (iterator.hasNext()) {
      ValueInput.Value current = iterator.next();
      n += 1 / current.getValue();
    }

    return list.size() / n;
  }

  @Override
  public View findCachedView(int i) {
    // The map is created on first use and keyed by view id. A missing root returns null without
    // caching anything.
    if (viewCache == null) viewCache = new HashMap();
    View view = (View) viewCache.get(i);
    if (view == null) {
      View root = o0();
      if (root == null) {
        return null;
      }
      view = root.findViewById(i);
      viewCache.put(i, view);
    }
    return view;
  }

  @Override
  public int getItemType() {
    return 3;
  }

  @Override
  public void R0() {
    super.R0();
    clearCache();
  }

  /**
   * @param i      item index
   * @param item   current item
   * @param values input values
   */
  @Override
  public void onItemChanged(int i, ScreenItem item, List<ValueInput.Value> values) {
    l_2.e(item, "item");
    l_2.e(values, "values");

    double value;

    // Customize item for arithmetic mean
    if (i == arithmeticIndex) {

      item.setIcon(ResourceHelper.instance.getDrawable(all.in.one.calculator.R.drawable.ic_screen_algebra_average_arithmetic));
      item.setTitle(ResourceHelper.instance.getString(all.in.one.calculator.R.string.screen_algebra_average_arithmetic));

      value = arithmeticMean(values);
    }

    // Customize item for geometric mean
    else if (i == geometricIndex) {

      item.setIcon(ResourceHelper.instance.getDrawable(all.in.one.calculator.R.drawable.ic_screen_algebra_average_geometric));
      item.setTitle(ResourceHelper.instance.getString(all.in.one.calculator.R.string.screen_algebra_average_geometric));

      value = geometricMean(values);
    }

    // Customize item for harmonic mean
    else if (i == harmonicIndex) {

      item.setIcon(ResourceHelper.instance.getDrawable(all.in.one.calculator.R.drawable.ic_screen_algebra_average_harmonic));
      item.setTitle(ResourceHelper.instance.getString(all.in.one.calculator.R.string.screen_algebra_average_harmonic));

      value = harmonicMean(values);
    }

    // Unknown index: leave the item untouched
    else {
      return;
    }

    // Only the three known indices reach this line, so value is always assigned here.
    item.setValue(formatValue(value));
  }

  /**
   * Clears the view cache.
   */

  @Override
  public void clearCache() {
    HashMap hashMap = viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }
}
