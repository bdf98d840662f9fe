/*
 * Picks a metric or imperial cooking layout from the measuring-units setting and maps volume unit
 * view ids to javax.measure units. Apart from millilitres and litres, each unit is a fixed
 * fraction of either the US liquid gallon or the UK gallon.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;
import all.in.one.calculator.settings.AppSettings;
import libs.common.debug.ErrorReporter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class CookingConverter extends BaseUnitConverter {
	
	@Override
	protected int getLayoutResId() {
		switch (AppSettings.BillingState.getMeasuringUnits()) {
			case METRIC:
				return R.layout.fragment_screen_converters_cooking_metric;
			case IMPERIAL:
				return R.layout.fragment_screen_converters_cooking_imperial;
			// Other setting values are reported and yield layout id 0.
			default:
				ErrorReporter.report("Invalid measuring units");
				return 0;
		}
	}

	@Override
	protected void defineUnits(SparseArray<Unit> units) {
		units.put(R.id.ml, SI.MILLI(NonSI.LITER));
		units.put(R.id.l, NonSI.LITER);
		units.put(R.id.usgal, NonSI.GALLON_LIQUID_US);
		// Each divisor is the count of units per gallon: 4, 8, 16, 128, 256 and 768. For example,
		// R.id.ustsp is 1/768 gallon, a third of R.id.ustbsp at 1/256.
		units.put(R.id.usquart, NonSI.GALLON_LIQUID_US.divide(4));
		units.put(R.id.uspint, NonSI.GALLON_LIQUID_US.divide(8));
		units.put(R.id.uscup, NonSI.GALLON_LIQUID_US.divide(16));
		units.put(R.id.usoz, NonSI.GALLON_LIQUID_US.divide(128));
		units.put(R.id.ustbsp, NonSI.GALLON_LIQUID_US.divide(256));
		units.put(R.id.ustsp, NonSI.GALLON_LIQUID_US.divide(768));
		// The UK units use their own divisors, such as 160 for R.id.impoz.
		units.put(R.id.impgal, NonSI.GALLON_UK);
		units.put(R.id.impquart, NonSI.GALLON_UK.divide(4));
		units.put(R.id.imppint, NonSI.GALLON_UK.divide(8));
		units.put(R.id.impoz, NonSI.GALLON_UK.divide(160));
		units.put(R.id.imptbsp, NonSI.GALLON_UK.divide(256));
		units.put(R.id.imptsp, NonSI.GALLON_UK.divide(768));
	}
}
