/*
 * Supplies a fixed energy layout and maps its ids to javax.measure energy units. Several non-SI
 * units are defined as fixed multiples of a joule, and kilo variants are derived from them with
 * SI.KILO.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.quantity.Energy;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class EnergyConverter extends BaseUnitConverter {
	
	/**
	 * Factors are joules per unit. One CALORIE is 4.184 J, so SI.KILO(CALORIE) is 4184 J;
	 * WATT_HOUR is 3600 J, making R.id.kwh 3,600,000 J.
	 */
	private static final Unit<Energy> CALORIE = SI.JOULE.times(4.184d);
	private static final Unit<Energy> FOOT_POUND_FORCE = SI.JOULE.times(1.3558179483314003d);
	private static final Unit<Energy> WATT_HOUR = SI.JOULE.times(3600);
	private static final Unit<Energy> BRITISH_THERMAL_UNIT = SI.JOULE.times(1055.05585262d);

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_screen_converters_energy;
	}

	@Override
	protected void defineUnits(SparseArray<Unit> units) {
		units.put(R.id.mj, SI.MEGA(SI.JOULE));
		units.put(R.id.kj, SI.KILO(SI.JOULE));
		units.put(R.id.j, SI.JOULE);
		units.put(R.id.erg, NonSI.ERG);
		units.put(R.id.ev, NonSI.ELECTRON_VOLT);
		units.put(R.id.kcal, SI.KILO(CALORIE));
		units.put(R.id.cal, CALORIE);
		units.put(R.id.ftlbf, FOOT_POUND_FORCE);
		units.put(R.id.kwh, SI.KILO(WATT_HOUR));
		units.put(R.id.wh, WATT_HOUR);
		units.put(R.id.btu, BRITISH_THERMAL_UNIT);
	}
}
