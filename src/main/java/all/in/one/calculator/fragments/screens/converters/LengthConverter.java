/*
 * Chooses a metric or imperial length layout from the measuring-units setting and maps length unit
 * view ids to javax.measure units: SI-prefixed metres plus inch, foot, yard, mile and nautical
 * mile.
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

public class LengthConverter extends BaseUnitConverter {

	@Override
	protected int getLayoutResId() {
		switch (AppSettings.BillingState.getMeasuringUnits()) {
			case METRIC:
				return R.layout.fragment_screen_converters_length_metric;
			case IMPERIAL:
				return R.layout.fragment_screen_converters_length_imperial;
			// Any other setting value is reported, and the method returns 0 as the layout id.
			default:
				ErrorReporter.report("Invalid measuring units");
				return 0;
		}
	}

	@Override
	protected void defineUnits(SparseArray<Unit> units) {
		// All ids of both systems are put here regardless of the layout picked.
		units.put(R.id.nm, SI.NANO(SI.METER));
		units.put(R.id.um, SI.MICRO(SI.METER));
		units.put(R.id.mm, SI.MILLI(SI.METER));
		units.put(R.id.cm, SI.CENTI(SI.METER));
		units.put(R.id.dm, SI.DECI(SI.METER));
		units.put(R.id.m, SI.METER);
		units.put(R.id.dam, SI.DEKA(SI.METER));
		units.put(R.id.km, SI.KILO(SI.METER));
		// The imperial ids use NonSI constants directly.
		units.put(R.id.in, NonSI.INCH);
		units.put(R.id.ft, NonSI.FOOT);
		units.put(R.id.yd, NonSI.YARD);
		units.put(R.id.mi, NonSI.MILE);
		units.put(R.id.nmi, NonSI.NAUTICAL_MILE);
	}
}
