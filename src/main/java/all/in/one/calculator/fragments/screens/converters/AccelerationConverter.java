/*
 * Supplies a fixed acceleration layout and pairs each unit view id in it with a javax.measure unit
 * for the base converter.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class AccelerationConverter extends BaseUnitConverter {

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_screen_converters_acceleration;
	}

	@Override
	protected void defineUnits(SparseArray<Unit> units) {
		units.put(R.id.mpsqs, SI.METERS_PER_SQUARE_SECOND);
		// Built as a length divided by SECOND squared; the centimetre variant below takes the same
		// form.
		units.put(R.id.fpsqs, NonSI.FOOT.divide(SI.SECOND.pow(2)));
		units.put(R.id.g, NonSI.G);
		units.put(R.id.cmpsqs, SI.CENTI(SI.METER).divide(SI.SECOND.pow(2)));
	}
}
