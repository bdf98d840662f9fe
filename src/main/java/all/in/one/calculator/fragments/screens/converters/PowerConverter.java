/*
 * Supplies a fixed power layout and maps its ids to SI-prefixed watts plus one horsepower unit.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.quantity.Power;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class PowerConverter extends BaseUnitConverter {

	/**
	 * Defined as 745.699872 watts, so a value of 2 in R.id.hp converts to 1491.399744 W.
	 */
	private static final Unit<Power> HORSEPOWER = SI.WATT.times(745.699872d);

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_screen_converters_power;
	}

	@Override
	protected void defineUnits(SparseArray<Unit> units) {
		units.put(R.id.mw, SI.MEGA(SI.WATT));
		units.put(R.id.kw, SI.KILO(SI.WATT));
		units.put(R.id.w, SI.WATT);
		units.put(R.id.miw, SI.MILLI(SI.WATT));
		units.put(R.id.hp, HORSEPOWER);
	}
}
