/*
 * Supplies mass units to the shared unit-converter base. It chooses a metric or imperial layout
 * from the measuring-units setting and registers one table of view ids to javax.measure units for
 * either layout.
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

public class WeightConverter extends BaseUnitConverter {

  @Override
  protected int getLayoutResId() {
    switch (AppSettings.Units.getMeasuringUnits()) {
      case METRIC:
        return R.layout.fragment_screen_converters_weight_metric;
      case IMPERIAL:
        return R.layout.fragment_screen_converters_weight_imperial;
      default:
        // Other settings are logged and return layout id 0.
        DebugLog.error("Invalid measuring units");
        return 0;
    }
  }

  @Override
  protected void defineUnits(SparseArray<Unit> units) {
    units.put(R.id.mg, SI.MILLI(SI.GRAM));
    units.put(R.id.cg, SI.CENTI(SI.GRAM));
    units.put(R.id.g, SI.GRAM);
    units.put(R.id.kg, SI.KILO(SI.GRAM));
    // The tonne is built as 1000 kilograms.
    units.put(R.id.t,  SI.KILO(SI.GRAM).times(1000));
    units.put(R.id.oz,  javax.measure.unit.NonSI.OUNCE);
    units.put(R.id.lbs,  NonSI.POUND);
    // Stone, short ton and long ton are multiples of the pound (14, 2000 and 2240), so 1 long ton
    // is 160 stone.
    units.put(R.id.stone,  NonSI.POUND.times(14));
    units.put(R.id.shton,  NonSI.POUND.times(2000));
    units.put(R.id.lton,  NonSI.POUND.times(2240));
  }
}
