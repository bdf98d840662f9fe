/*
 * Maps the time fields of one fixed layout to javax.measure units, from milliseconds up to
 * millennia, for the shared unit-converter base.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class TimeConverter extends BaseUnitConverter {

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_screen_converters_time;
  }

  @Override
  protected void defineUnits(SparseArray<Unit> units) {
    units.put(R.id.ms, SI.MILLI(SI.SECOND));
    units.put(R.id.sec, SI.SECOND);
    units.put(R.id.min, NonSI.MINUTE);
    units.put(R.id.hour, NonSI.HOUR);
    units.put(R.id.day, NonSI.DAY);
    units.put(R.id.week, NonSI.WEEK);
    units.put(R.id.month, NonSI.MONTH);
    units.put(R.id.year, NonSI.YEAR);
    // Decades, centuries and millennia are derived by scaling YEAR, so a century is 100 YEAR and a
    // millennium is 10 centuries.
    units.put(R.id.decade, NonSI.YEAR.times(10));
    units.put(R.id.century, NonSI.YEAR.times(100));
    units.put(R.id.millennium, NonSI.YEAR.times(1000));
  }
}
