/*
 * Supplies a fixed angle layout and maps its unit view ids to javax.measure angle units, from
 * radians down to arc seconds.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class AngleConverter extends BaseUnitConverter {

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_screen_converters_angle;
	}

	@Override
	protected void defineUnits(SparseArray<Unit> units) {
		units.put(R.id.rad, SI.RADIAN);
		units.put(R.id.deg, NonSI.DEGREE_ANGLE);
		units.put(R.id.min, NonSI.MINUTE_ANGLE);
		units.put(R.id.sec, NonSI.SECOND_ANGLE);
		// The last three ids are multiples of a degree: 60, 90 and 360 degrees, so one of
		// R.id.circ converts to 2π radians.
		units.put(R.id.sext, NonSI.DEGREE_ANGLE.times(60));
		units.put(R.id.quad, NonSI.DEGREE_ANGLE.times(90));
		units.put(R.id.circ, NonSI.DEGREE_ANGLE.times(360));
	}
}
