/*
 * Chooses a metric or imperial area layout from the measuring-units setting and maps area unit
 * view ids to javax.measure units. The metric units are squared prefixed metres plus
 * NonSI.HECTARE, and the imperial ones are squared inches, feet, yards and miles.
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

public class AreaConverter extends BaseUnitConverter {
	
	@Override
	protected int getLayoutResId() {
		switch (AppSettings.BillingState.getMeasuringUnits()) {
			case METRIC:
				return R.layout.fragment_screen_converters_area_metric;
			case IMPERIAL:
				return R.layout.fragment_screen_converters_area_imperial;
			// Any other setting value is reported, and 0 is returned as the layout id.
			default:
				ErrorReporter.report("Invalid measuring units");
				return 0;
		}
	}

	@Override
	protected void defineUnits(SparseArray<Unit> units) {
		// Units for both systems are registered whichever layout was chosen.
		units.put(R.id.mm, SI.MILLI(SI.METER).pow(2));
		units.put(R.id.cm, SI.CENTI(SI.METER).pow(2));
		units.put(R.id.m, SI.METER.pow(2));
		units.put(R.id.km, SI.KILO(SI.METER).pow(2));
		units.put(R.id.ha, NonSI.HECTARE);
		units.put(R.id.in, NonSI.INCH.pow(2));
		units.put(R.id.ft, NonSI.FOOT.pow(2));
		units.put(R.id.yd, NonSI.YARD.pow(2));
		units.put(R.id.mi, NonSI.MILE.pow(2));
		// R.id.ac is 43560 square feet, built from FOOT squared.
		units.put(R.id.ac, NonSI.FOOT.pow(2).times(43560));
	}
}
