/*
 * Maps each torque field of one fixed layout to a javax.measure unit built as a force times a
 * length.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class TorqueConverter extends BaseUnitConverter{

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_screen_converters_torque;
  }

  @Override
  protected void defineUnits(SparseArray<Unit> units) {
    units.put(R.id.nm, SI.NEWTON.times(SI.METER));
    units.put(R.id.ncm, SI.NEWTON.times(SI.CENTIMETER));
    units.put(R.id.mkg, NonSI.KILOGRAM_FORCE.times(SI.METER));
    units.put(R.id.ftlbf, NonSI.POUND_FORCE.times(NonSI.FOOT));
    // Scales foot-pound-force by 0.031081, so 1 of this unit equals 0.031081 ft·lbf.
    units.put(R.id.ftpdl, NonSI.POUND_FORCE.times(NonSI.FOOT).times(0.031081));
    // Pound-force times inch, which is one twelfth of a ft·lbf.
    units.put(R.id.inlbf,  NonSI.POUND_FORCE.times(NonSI.INCH));
  }
}
