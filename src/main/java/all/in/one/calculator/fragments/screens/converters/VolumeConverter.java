/*
 * Supplies volume units to the shared unit-converter base. The layout is picked from the metric or
 * imperial measuring-units setting, while one table of view ids to javax.measure units is
 * registered for either layout.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;
import all.in.one.calculator.settings.AppSettings;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

import libs.common.debug.DebugLog;

public class VolumeConverter extends BaseUnitConverter{

  @Override
  protected int getLayoutResId() {
    switch (AppSettings.Units.getMeasuringUnits()) {
      case METRIC:
        return R.layout.fragment_screen_converters_volume_metric;
      case IMPERIAL:
        return R.layout.fragment_screen_converters_volume_imperial;
      default:
        // Unknown settings are logged and fall through to layout id 0.
        DebugLog.error("Invalid measuring units");
        return 0;
    }
  }

  @Override
  protected void defineUnits(SparseArray<Unit> units) {
    // Cubic measures are lengths raised to the third power, so 1 cm³ is (0.01 m)³ = 0.000001 m³,
    // the same amount as 1 ml.
    units.put(R.id.cbcm, SI.CENTI(SI.METER).pow(3));
    units.put(R.id.cbm, SI.METER.pow(3));
    units.put(R.id.ml, SI.MILLI(NonSI.LITER));
    units.put(R.id.dl, SI.DECI(NonSI.LITER));
    units.put(R.id.l, NonSI.LITER);
    units.put(R.id.cbin, NonSI.INCH.pow(3));
    units.put(R.id.cbft, NonSI.FOOT.pow(3));
    units.put(R.id.cbyd, NonSI.YARD.pow(3));
    units.put(R.id.usgal, NonSI.GALLON_LIQUID_US);
    // US measures are fractions of the US liquid gallon: 1 gal = 4 qt = 8 pt = 16 cups = 128 oz =
    // 256 tbsp = 768 tsp, so a teaspoon is a third of a tablespoon.
    units.put(R.id.usquart, NonSI.GALLON_LIQUID_US.divide(4l));
    units.put(R.id.uspint, NonSI.GALLON_LIQUID_US.divide(8l));
    units.put(R.id.uscup, NonSI.GALLON_LIQUID_US.divide(16l));
    units.put(R.id.usoz, NonSI.GALLON_LIQUID_US.divide(128l));
    units.put(R.id.ustbsp, NonSI.GALLON_LIQUID_US.divide(256l));
    units.put(R.id.ustsp, NonSI.GALLON_LIQUID_US.divide(768l));
    // Imperial measures split the UK gallon the same way, except the ounce, which is 1/160 gallon.
    units.put(R.id.impgal, NonSI.GALLON_UK);
    units.put(R.id.impquart, NonSI.GALLON_UK.divide(4l));
    units.put(R.id.imppint, NonSI.GALLON_UK.divide(8l));
    units.put(R.id.impoz, NonSI.GALLON_UK.divide(160l));
    units.put(R.id.imptbsp, NonSI.GALLON_UK.divide(256l));
    units.put(R.id.imptsp, NonSI.GALLON_UK.divide(768l));
  }
}
