/*
 * Maps the volumetric flow fields of one fixed layout to javax.measure units, each a volume
 * divided by a time, for the shared unit-converter base.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class VolumetricFlowConverter extends BaseUnitConverter {

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_screen_converters_volumetric_flow;
  }

  @Override
  protected void defineUnits(SparseArray<Unit> units) {
    units.put(R.id.cmps, SI.CUBIC_METRE.divide(SI.SECOND));
    // The same volume over a longer time, so 60 m³/min equals 1 m³/s.
    units.put(R.id.cmpm, SI.CUBIC_METRE.divide(NonSI.MINUTE));
    units.put(R.id.cmph, SI.CUBIC_METRE.divide(NonSI.HOUR));
    units.put(R.id.lps, NonSI.LITER.divide(SI.SECOND));
    units.put(R.id.lpm, NonSI.LITER.divide(NonSI.MINUTE));
    units.put(R.id.lph, NonSI.LITER.divide(NonSI.HOUR));
    // Cubic feet per minute is built as the foot cubed, then divided by the minute.
    units.put(R.id.cfm, NonSI.FOOT.pow(3).divide(NonSI.MINUTE));
    // Per-day gallon rates divide by DAY, so 1440 gal/day equals 1 gal/min.
    units.put(R.id.usgpd, NonSI.GALLON_LIQUID_US.divide(NonSI.DAY));
    units.put(R.id.usgpm, NonSI.GALLON_LIQUID_US.divide(NonSI.MINUTE));
    units.put(R.id.impgpd, NonSI.GALLON_UK.divide(NonSI.DAY));
    units.put(R.id.impgpm, NonSI.GALLON_UK.divide(NonSI.MINUTE));
  }
}
