/*
 * Computes a given percentage of a base value and shows it as a step-by-step solution.
 * onValueChanged reads the percentage and base inputs, writes base × (percent / 100) to the result
 * item, then rebuilds the solution and refreshes the hints. updateFormula checks the result's text
 * to decide whether a solution is shown, so the result is written first. View lookups go through
 * findItemView's map cache, which is emptied in onDestroyView.
 */
package app.calculator.ui.fragments.screen.algebra.percentage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;
import app.calculator.ui.activities.screen.SolutionActivity;
import app.calculator.ui.fragments.screen.base.ScreenFragment;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.ScreenFormula;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;
import res.ids.ViewIds;

import java.util.HashMap;

public final class PercSimpleFragment extends ScreenItemFragment {

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_screen_algebra_percentage_simple, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Percent and base take input; the result is deactivated and only written by onValueChanged.
    // The percent item gets a " %" suffix for display.
    activateItems((ScreenItemValue) findItemView(ViewIds.percInput), (ScreenItemValue) findItemView(ViewIds.fromInput));
    deactivateItems((ScreenItemValue) findItemView(ViewIds.resultOutput));
    ((ScreenItemValue) findItemView(ViewIds.percInput)).setValueSuffix(" %");
  }

  @Override public void onValueChanged(ScreenItem item, String value) {
    super.onValueChanged(item, value);

    final double a = getItemValue((ScreenItemValue) findItemView(ViewIds.percInput));
    final double b = getItemValue((ScreenItemValue) findItemView(ViewIds.fromInput));
    // The percent is scaled to a fraction before multiplying: 25 % of 100 gives 100 × 0.25 = 25,
    // matching the sample hints, and 150 % of 40 gives 60.
    final double res = b * (a / 100);
    ((ScreenItemValue) findItemView(ViewIds.resultOutput)).setValue(formatValue(res));

    // Runs after the result is set, because updateFormula tests the result text to choose between
    // a solution and null.
    updateFormula();
    updateHints();
  }

  /**
   * Shows a solution only while the result has text, otherwise clears it with null. The lambda
   * reads the views when it runs, not when the renderer is built.
   */
  private void updateFormula() {
    final CharSequence output = ((ScreenItemValue) findItemView(ViewIds.resultOutput)).getValue();
    final boolean empty = output == null || output.length() == 0;
    if (!empty) {
      ScreenFragment.setSolution(this, new SolutionActivity.SolutionData(R.string.screen_algebra_percentage, R.string.screen_algebra_percentage_simple,
          new ScreenFormula.FormulaRenderer(getFormatter(), r -> {
              final StringBuilder text = new StringBuilder();
              text.append("$\\begin{aligned}");
              text.append(r.getString(R.string.screen_algebra_percentage_percent)).append("&=").append(ScreenFormula.FormulaRenderer.formatItem(r, (ScreenItemValue) findItemView(ViewIds.percInput), false, 2, null)).append("\\%\\\\[1em]");
              text.append(r.getString(R.string.screen_common_from)).append("&=").append(ScreenFormula.FormulaRenderer.formatItem(r, (ScreenItemValue) findItemView(ViewIds.fromInput), false, 2, null)).append("\\\\[1em]");
              text.append("&\\downarrow\\\\[1em]");
              text.append(r.getString(R.string.screen_common_value));
              // Rows: percent and base, an arrow, percent over 100 times the base, the fraction
              // evaluated, then the bold result. The base goes through r.formatOperand, unlike the
              // other values, which use formatItem.
              text.append("&=\\frac{").append(ScreenFormula.FormulaRenderer.formatItem(r, (ScreenItemValue) findItemView(ViewIds.percInput), false, 2, null)).append("}{100}\\times").append(r.formatOperand((ScreenItemValue) findItemView(ViewIds.fromInput), true)).append("\\\\[1em]");
              // The numeric percent from readValue is divided by 100 here, so 25 shows as 0.25.
              text.append("&=").append(ScreenFormula.FormulaRenderer.formatNumber(r, readValue(PercSimpleFragment.this, (ScreenItemValue) findItemView(ViewIds.percInput)) / 100, false, 2, null)).append("\\times").append(r.formatOperand((ScreenItemValue) findItemView(ViewIds.fromInput), true)).append("\\\\[1em]");
              text.append("&=\\bold{").append(ScreenFormula.FormulaRenderer.formatItem(r, (ScreenItemValue) findItemView(ViewIds.resultOutput), false, 2, null)).append("}");
              text.append("\\end{aligned}$");
              return text.toString();
          })), false, 2, null);
    }
    else {
      ScreenFragment.setSolution(this, null, false, 2, null);
    }
  }

  private void updateHints() {
    // With canClear true the hints form one example, 25 % of 100 is 25; otherwise they fall back
    // to placeholders.
    final boolean clear = canClear();
    ((ScreenItemValue) findItemView(ViewIds.percInput)).setHint(clear ? "25 %" : "%");
    ((ScreenItemValue) findItemView(ViewIds.fromInput)).setHint(clear ? "100" : "•");
    ((ScreenItemValue) findItemView(ViewIds.resultOutput)).setHint(clear ? "25" : "-");
  }

  // Looks up a view by id, caching the result until the view is destroyed.
  public View findItemView(int viewId) {
    if (viewCache19 == null) {
      viewCache19 = new HashMap();
    }
    // Stored null lookups read back as null, so a missing id is searched again each call.
    View view = (View) viewCache19.get(viewId);
    if (view == null) {
      View v = getView();
      // No view yet or any more means nothing to search; null is returned without caching.
      if (v == null) {
        return null;
      }
      view = v.findViewById(viewId);
      viewCache19.put(viewId, view);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops cached views so a recreated view never receives references from the destroyed one.
    clearCache();
  }

  private HashMap viewCache19;

  @Override
  public void clearCache() {
    HashMap cache = this.viewCache19;
    if (cache != null) {
      cache.clear();
    }
  }

  /**
   * Static forwarder to getItemValue, used by the formula lambda.
   */
  public static final double readValue(PercSimpleFragment fragment, ScreenItem item) {
    return fragment.getItemValue(item);
  }
}
