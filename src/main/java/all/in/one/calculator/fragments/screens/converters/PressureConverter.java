/*
 * Supplies a fixed pressure layout and maps its ids to javax.measure pressure units, mixing SI and
 * NonSI constants with units derived as force per area.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class PressureConverter extends BaseUnitConverter {

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_screen_converters_pressure;
	}

	@Override
	protected void defineUnits(SparseArray<Unit> units) {
		units.put(R.id.mpa, SI.MEGA(SI.PASCAL));
		units.put(R.id.kpa, SI.KILO(SI.PASCAL));
		units.put(R.id.pa, SI.PASCAL);
		units.put(R.id.bar, NonSI.BAR);
		// R.id.psi and R.id.psf divide POUND_FORCE by a square inch and a square foot
		// respectively.
		units.put(R.id.psi, NonSI.POUND_FORCE.divide(NonSI.INCH.pow(2)));
		units.put(R.id.psf, NonSI.POUND_FORCE.divide(NonSI.FOOT.pow(2)));
		units.put(R.id.atm, NonSI.ATMOSPHERE);
		units.put(R.id.mmh2o, SI.PASCAL.times(9.80665d));
		units.put(R.id.mmhg, NonSI.MILLIMETER_OF_MERCURY);
		units.put(R.id.inhg, NonSI.INCH_OF_MERCURY);
		// R.id.tor is ATMOSPHERE divided by 760, while R.id.mmh2o above is 9.80665 pascals.
		units.put(R.id.tor, NonSI.ATMOSPHERE.divide(760));
		units.put(R.id.nsqm, SI.NEWTON.divide(SI.METER.pow(2)));
	}
}
