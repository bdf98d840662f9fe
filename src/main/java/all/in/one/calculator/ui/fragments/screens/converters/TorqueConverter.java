/*
 * Keys torque units, each a force times a length, by view id and names the layout this converter
 * screen inflates.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class TorqueConverter extends BaseUnitConverter {

	@Override
	protected void populateUnits(SparseArray<Unit> unitMap) {
		unitMap.put(R.id.nm, SI.NEWTON.times(SI.METER));
		// 1 N·cm is 0.01 N·m.
		unitMap.put(R.id.ncm, SI.NEWTON.times(SI.CENTIMETER));
		unitMap.put(R.id.mkg, NonSI.KILOGRAM_FORCE.times(SI.METER));
		unitMap.put(R.id.ftlbf, NonSI.POUND_FORCE.times(NonSI.FOOT));
		// Scaled by the constant, one unit here is 0.031081 ft·lbf, so 100 of them make about 3.11
		// ft·lbf.
		unitMap.put(R.id.ftpdl, NonSI.POUND_FORCE.times(NonSI.FOOT).times(0.031081));
		unitMap.put(R.id.inlbf, NonSI.POUND_FORCE.times(NonSI.INCH));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_screen_converters_torque;
	}
}
