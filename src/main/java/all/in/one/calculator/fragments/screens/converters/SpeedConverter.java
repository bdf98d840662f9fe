/*
 * Supplies speed units to the shared unit-converter base. One hook picks a metric or imperial
 * layout from the measuring-units setting, and the other maps each field's view id to a
 * javax.measure unit.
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

public class SpeedConverter extends BaseUnitConverter{


  @Override
  protected int getLayoutResId() {
    switch (AppSettings.Units.getMeasuringUnits()) {
      case METRIC:
        return R.layout.fragment_screen_converters_speed_metric;
      case IMPERIAL:
        return R.layout.fragment_screen_converters_speed_imperial;
      default:
        // Any other setting is logged and yields 0 as the layout id.
        DebugLog.error("Invalid measuring units");
        return 0;
    }
  }

  @Override
  protected void defineUnits(SparseArray<Unit> units) {
    // Built as kilometre over hour, so 1 km/h is 1000 m / 3600 s, about 0.2778 m/s.
    units.put(R.id.kmph, SI.KILO(SI.METER).divide(NonSI.HOUR));
    units.put(R.id.mps, SI.METER.divide(SI.SECOND));
    units.put(R.id.miph, javax.measure.unit.NonSI.MILE.divide(NonSI.HOUR));
    units.put(R.id.ftps, NonSI.FOOT.divide(SI.SECOND));
    units.put(R.id.ftpm, NonSI.FOOT.divide(NonSI.MINUTE));
    units.put(R.id.light, NonSI.C);
    units.put(R.id.mach, NonSI.MACH);
    units.put(R.id.knot, NonSI.KNOT);
  }
}
