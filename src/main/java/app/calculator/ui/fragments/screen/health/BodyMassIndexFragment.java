/*
 * Computes body mass index from height and weight inputs and shows it with a weight category. When
 * the view is set up, the three input items are activated, the result item is deactivated, and the
 * stored measuring-units preference is observed. Each emitted units value sets the metric flag and
 * relabels the inputs through updateUnitViews. Every input change triggers calculateBmi, which
 * reads the cached input views, computes the index in the current unit system and writes the
 * value, caption and hints.
 */
package app.calculator.ui.fragments.screen.health;

import all.in.one.calculator.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.x;

import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import com.google.android.material.chip.Chip;

import core.app.ViewIds;
import core.app.data.local.store.prefs.AppPreferences;

import java.util.HashMap;
import java.util.Iterator;

import javax.measure.unit.NonSI;

import m.u.h_2;

import org.jscience.physics.amount.Amount;

public final class BodyMassIndexFragment extends ScreenItemFragment {

  /**
   * Selects both the unit labels and the formula; it starts true, so any calculation before the
   * first units emission uses the metric branch.
   */
  private boolean metric = true;
  /**
   * Maps view ids to found views; getCachedView creates it lazily and clearCache empties it.
   */
  private HashMap viewCache;

  public static final void notifyScreenChanged(BodyMassIndexFragment fragment) {
    fragment.clearValues();
  }

  public static final void onUnitSelected(BodyMassIndexFragment fragment, int units) {
    fragment.updateUnitViews(units);
  }

  public static final void resetValues(BodyMassIndexFragment fragment) {
    fragment.toggleNumberMode();
  }

  /**
   * A units value of 0 means metric and any other value means imperial. In metric mode the first
   * height field is GONE (8), leaving one centimeter field. In imperial mode it is VISIBLE (0) for
   * feet, while the second field takes inches.
   */
  private final void updateUnitViews(int units) {
    this.metric = units == 0;
    ScreenItemValue screenItemValue = (ScreenItemValue) getCachedView(ViewIds.height1Input);
    boolean z = this.metric;
    screenItemValue.setVisibility(z ? 8 : 0);
    ScreenItemValue screenItemValue2 = (ScreenItemValue) getCachedView(ViewIds.height2Input);
    screenItemValue2.setTag(
        k0(
            z ? R.string.screen_converter_length_centimeter_more :
                R.string.screen_converter_length_inch_more));
    screenItemValue2.setIconText(
        k0(
            z ? R.string.screen_converter_length_centimeter_sign :
                R.string.screen_converter_length_inch_sign));
    ScreenItemValue screenItemValue3 = (ScreenItemValue) getCachedView(ViewIds.weightInput);
    int weightTag = this.metric ? R.string.screen_converter_weight_kilogram_more :
        R.string.screen_converter_weight_pound_more;
    screenItemValue3.setTag(k0(weightTag));
    screenItemValue3.setIconText(
        k0(
            this.metric ? R.string.screen_converter_weight_kilogram_sign :
                R.string.screen_converter_weight_pound_sign));
    Chip chip = (Chip) getCachedView(ViewIds.unitsChip);
    chip.setText(
        l0(
            R.string.settings_measuring_units_units,
            k0(
                this.metric ? R.string.settings_measuring_units_metric :
                    R.string.settings_measuring_units_imperial)));
    // Tapping the chip runs toggleNumberMode and then clearValues through the static helpers; it
    // does not change the stored units preference.
    chip.setOnClickListener(view -> {
      resetValues(this);
      notifyScreenChanged(this);
    });
  }

  private final void updateHints() {
    // Each input hint is "0" when canClear returns true, otherwise a bullet.
    boolean canClear = canClear();
    ((ScreenItemValue) getCachedView(ViewIds.height1Input)).setHint(canClear ? "0" : "\u2022");
    ((ScreenItemValue) getCachedView(ViewIds.height2Input)).setHint(canClear ? "0" : "\u2022");
    ((ScreenItemValue) getCachedView(ViewIds.weightInput)).setHint(canClear ? "0" : "\u2022");
  }

  /**
   * Metric example: 180 cm gives (180 / 100)^2 = 3.24, and 81 kg / 3.24 = 25.0, which is captioned
   * overweight. Imperial example: 5 ft plus 10 in becomes 70 in, squared 4900; 154 lb times
   * 703.06957964 is about 108273, giving about 22.1, which is captioned normal. Only the imperial
   * branch replaces NaN heights with 0, so in metric a NaN height or weight makes the result NaN.
   */
  private final void calculateBmi() {
    ScreenItemValue screenItemValue = (ScreenItemValue) getCachedView(ViewIds.height1Input);
    double itemValue = getItemValue(screenItemValue);
    ScreenItemValue screenItemValue2 = (ScreenItemValue) getCachedView(ViewIds.height2Input);
    double itemValue2 = getItemValue(screenItemValue2);
    ScreenItemValue screenItemValue3 = (ScreenItemValue) getCachedView(ViewIds.weightInput);
    double itemValue3 = getItemValue(screenItemValue3);
    // metric: height in centimeters; imperial: feet plus inches, converted to inches
    double pow = this.metric ?
        Math.pow(itemValue2 / 100.0d, 2.0d) :
        Math.pow(Amount.valueOf(Double.isNaN(itemValue) ? 0.0d : itemValue, NonSI.FOOT)
            .plus(Amount.valueOf(Double.isNaN(itemValue2) ? 0.0d : itemValue2, NonSI.INCH))
            .doubleValue(NonSI.INCH), 2.0d);
    if (!this.metric) {
      // imperial formula: pounds * 703 / inches squared
      itemValue3 *= 703.06957964d;
    }
    // The category bounds are: below 18.5 underweight, 18.5 up to 25 normal, 25 up to 30
    // overweight, and 30 and above obese.
    double bmi = itemValue3 / pow;
    ScreenItemValue screenItemValue4 = (ScreenItemValue) getCachedView(ViewIds.resultOutput);
    String str = null;
    // A NaN index clears the caption, while formatValue still receives the NaN.
    if (Double.isNaN(bmi)) {
      str = null;
    } else if (bmi < 18.5d) {
      str = k0(R.string.screen_health_bmi_underweight);
    } else if (bmi >= 18.5d && bmi < 25.0d) {
      str = k0(R.string.screen_health_bmi_normal);
    } else if (bmi >= 25.0d && bmi < 30.0d) {
      str = k0(R.string.screen_health_bmi_overweight);
    } else if (bmi >= 30.0d) {
      str = k0(R.string.screen_health_bmi_obese);
    }
    screenItemValue4.setCaption(str);
    screenItemValue4.setValue(formatValue(bmi));
    // Hints are refreshed after every calculation, so they follow canClear as the inputs change.
    updateHints();
  }

  @Override
  public View O0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_screen_health_bmi, viewGroup, false);
  }

  /**
   * If the map holds a non-null view for the id, it is returned; otherwise the view is searched
   * from o0() and the result is stored. When o0() is null, nothing is stored. A null from
   * findViewById is stored, but it is searched again on the next call.
   */
  public View getCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(id));
    if (view != null) {
      return view;
    }
    View root = o0();
    if (root == null) {
      return null;
    }
    View findViewById = root.findViewById(id);
    this.viewCache.put(Integer.valueOf(id), findViewById);
    return findViewById;
  }

  @Override
  public void R0() {
    super.R0();
    // Emptying the cache after super.R0 makes later lookups search the current root instead of
    // returning views found earlier.
    clearCache();
  }

  @Override public void clearCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public void j1(View view, Bundle bundle) {
    super.j1(view, bundle);
    ScreenItem[] screenItemArr = new ScreenItem[3];
    ScreenItemValue screenItemValue = (ScreenItemValue) getCachedView(ViewIds.height1Input);
    screenItemArr[0] = screenItemValue;
    ScreenItemValue screenItemValue2 = (ScreenItemValue) getCachedView(ViewIds.height2Input);
    screenItemArr[1] = screenItemValue2;
    ScreenItemValue screenItemValue3 = (ScreenItemValue) getCachedView(ViewIds.weightInput);
    screenItemArr[2] = screenItemValue3;
    // The two height fields and the weight field take input, while the result item is deactivated
    // below so that it only displays.
    activateItems(screenItemArr);
    for (ScreenItemValue screenItemValue4 : h_2.f((ScreenItemValue) getCachedView(ViewIds.heightOutput),
        (ScreenItemValue) getCachedView(ViewIds.weightOutput))) {
      screenItemValue4.setScreen(getScreenModel());
    }
    // Every item returned by getActiveItems has its screen set to null, after the two output items
    // were given the screen model.
    Iterator it = getActiveItems().iterator();
    while (it.hasNext()) {
      ((ScreenItem) it.next()).setScreen(null);
    }
    ScreenItem[] screenItemArr2 = new ScreenItem[1];
    ScreenItemValue screenItemValue5 = (ScreenItemValue) getCachedView(ViewIds.resultOutput);
    screenItemArr2[0] = screenItemValue5;
    deactivateItems(screenItemArr2);
    // Observes the units preference with p0() as owner, and each value goes to updateUnitViews, so
    // labels and the metric flag follow the stored setting.
    AppPreferences.INSTANCE.getMeasuringUnits().i(p0(),
        (x<Integer>) units -> onUnitSelected(this, units));
  }

  @Override
  public void onValueChanged(ScreenItem screenItem, String str) {
    super.onValueChanged(screenItem, str);
    // The index is recalculated after the base class handles the change, so it reflects every
    // edit.
    calculateBmi();
  }

  @Override
  protected void onValueSet(int id, double value) {
    // Passes on the absolute value, so an entered -70 reaches the base class as 70.
    super.onValueSet(id, Math.abs(value));
  }
}
