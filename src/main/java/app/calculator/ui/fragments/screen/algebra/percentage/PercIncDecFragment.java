/*
 * Computes the percentage change from a starting value to a target value and shows it as a
 * step-by-step solution. Each edit reaches onValueChanged, which reads both inputs, writes to ×
 * 100 / from − 100 into the output item, then rebuilds the solution and refreshes the hints.
 * updateFormula reads the output text back to decide whether a solution exists, so the output must
 * be written before it runs. Views are fetched through findItemView, whose map cache lives only as
 * long as the fragment's view and is emptied in onDestroyView.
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

public final class PercIncDecFragment extends ScreenItemFragment {

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_screen_algebra_percentage_inc_dec, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The two inputs are activated for editing and the percentage output is deactivated; in this
    // class the output is only written by onValueChanged.
    activateItems((ScreenItemValue) findItemView(ViewIds.fromInput), (ScreenItemValue) findItemView(ViewIds.toInput));
    deactivateItems((ScreenItemValue) findItemView(ViewIds.percOutput));
    ((ScreenItemValue) findItemView(ViewIds.percOutput)).setValueSuffix(" %");
    // Brings the solution in line with whatever the output holds before any edit arrives; with an
    // empty output this passes null to setSolution.
    updateFormula();
  }

  @Override public void onValueChanged(ScreenItem item, String value) {
    super.onValueChanged(item, value);

    final double a = getItemValue((ScreenItemValue) findItemView(ViewIds.fromInput));
    final double b = getItemValue((ScreenItemValue) findItemView(ViewIds.toInput));
    // Example: from 25 and to 100 give 100 × 100 / 25 − 100 = 300, matching the sample hints,
    // while 100 to 75 gives −25. With from equal to 0, double division yields infinity or NaN
    // instead of throwing, and that value goes to formatValue.
    final double res = b * 100 / a - 100;
    ((ScreenItemValue) findItemView(ViewIds.percOutput)).setValue(formatValue(res));

    // Must follow the setValue above, because updateFormula decides from the output text whether
    // to publish a solution.
    updateFormula();
    updateHints();
  }

  /**
   * Publishes a solution only while the output shows text, otherwise passes null. The lambda
   * re-reads the views each time the renderer invokes it, so it shows the values current at that
   * moment rather than at construction.
   */
  private void updateFormula() {
    final CharSequence output = ((ScreenItemValue) findItemView(ViewIds.percOutput)).getValue();
    final boolean empty = output == null || output.length() == 0;
    if (!empty) {
      ScreenFragment.setSolution(this, new SolutionActivity.SolutionData(R.string.screen_algebra_percentage, R.string.screen_algebra_percentage_inc_dec,
          new ScreenFormula.FormulaRenderer(getFormatter(), r -> {
              final StringBuilder text = new StringBuilder();
              text.append("$\\begin{aligned}");
              // Rows follow the calculation: the two inputs, an arrow, the symbolic formula, the
              // numerator multiplied out, the quotient, then the bold result with a percent sign.
              text.append(r.getString(R.string.screen_common_from)).append("&=").append(ScreenFormula.FormulaRenderer.formatItem(r, (ScreenItemValue) findItemView(ViewIds.fromInput), false, 2, null)).append("\\\\[1em]");
              text.append(r.getString(R.string.screen_common_to)).append("&=").append(ScreenFormula.FormulaRenderer.formatItem(r, (ScreenItemValue) findItemView(ViewIds.toInput), false, 2, null)).append("\\\\[1em]");
              text.append("&\\downarrow\\\\[1em]");
              text.append(r.getString(R.string.screen_algebra_percentage_percent));
              text.append("&=\\frac{").append(ScreenFormula.FormulaRenderer.formatItem(r, (ScreenItemValue) findItemView(ViewIds.toInput), false, 2, null)).append("\\times100}{").append(ScreenFormula.FormulaRenderer.formatItem(r, (ScreenItemValue) findItemView(ViewIds.fromInput), false, 2, null)).append("}-100\\\\[1em]");
              // readValue supplies the number behind the to item, since this step shows the
              // product to × 100 rather than the item's text.
              text.append("&=\\frac{").append(ScreenFormula.FormulaRenderer.formatNumber(r, readValue(PercIncDecFragment.this, (ScreenItemValue) findItemView(ViewIds.toInput)) * 100, false, 2, null)).append("}{").append(ScreenFormula.FormulaRenderer.formatItem(r, (ScreenItemValue) findItemView(ViewIds.fromInput), false, 2, null)).append("}-100\\\\[1em]");
              text.append("&=").append(ScreenFormula.FormulaRenderer.formatNumber(r, readValue(PercIncDecFragment.this, (ScreenItemValue) findItemView(ViewIds.toInput)) * 100 / readValue(PercIncDecFragment.this, (ScreenItemValue) findItemView(ViewIds.fromInput)), false, 2, null)).append("-100\\\\[1em]");
              text.append("&=\\bold{").append(ScreenFormula.FormulaRenderer.formatItem(r, (ScreenItemValue) findItemView(ViewIds.percOutput), false, 2, null)).append("\\%}");
              text.append("\\end{aligned}$");
              return text.toString();
          })), false, 2, null);
    }
    else {
      ScreenFragment.setSolution(this, null, false, 2, null);
    }
  }

  private void updateHints() {
    // canClear picks sample hints that form one worked case, 25 to 100 being 300 %, over plain
    // placeholders.
    final boolean clear = canClear();
    ((ScreenItemValue) findItemView(ViewIds.fromInput)).setHint(clear ? "25" : "•");
    ((ScreenItemValue) findItemView(ViewIds.toInput)).setHint(clear ? "100" : "•");
    ((ScreenItemValue) findItemView(ViewIds.percOutput)).setHint(clear ? "300 %" : "%");
  }

  // Looks up a view by id, caching the result until the view is destroyed.
  public View findItemView(int viewId) {
    if (viewCache18 == null) {
      viewCache18 = new HashMap();
    }
    // A null from findViewById is stored but reads back as null, so that id is searched again on
    // the next call.
    View view = (View) viewCache18.get(viewId);
    if (view == null) {
      View v = getView();
      // Before the view exists or after it is gone there is nothing to search, so null is returned
      // and nothing is cached.
      if (v == null) {
        return null;
      }
      view = v.findViewById(viewId);
      viewCache18.put(viewId, view);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Emptying the cache here keeps it from handing out views of a destroyed hierarchy once a new
    // view is created.
    clearCache();
  }

  private HashMap viewCache18;

  @Override
  public void clearCache() {
    HashMap cache = this.viewCache18;
    if (cache != null) {
      cache.clear();
    }
  }

  /**
   * Static pass-through to getItemValue that the formula lambdas use to read an item's numeric
   * value.
   */
  public static final double readValue(PercIncDecFragment fragment, ScreenItem item) {
    return fragment.getItemValue(item);
  }
}
