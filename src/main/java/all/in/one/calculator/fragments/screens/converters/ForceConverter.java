/*
 * Supplies a fixed force layout and maps its ids to javax.measure force units.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class ForceConverter extends BaseUnitConverter {

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_screen_converters_force;
	}

	@Override
	protected void defineUnits(SparseArray<Unit> units) {
		units.put(R.id.n, SI.NEWTON);
		units.put(R.id.kgf, NonSI.KILOGRAM_FORCE);
		// R.id.gf is KILOGRAM_FORCE divided by 1000, and R.id.ozf is POUND_FORCE divided by 16;
		// both are derived by division rather than taken as constants.
		units.put(R.id.gf, NonSI.KILOGRAM_FORCE.divide(1000));
		units.put(R.id.dyn, NonSI.DYNE);
		units.put(R.id.lbf, NonSI.POUND_FORCE);
		units.put(R.id.ozf, NonSI.POUND_FORCE.divide(16));
	}
}
