/*
 * Supplies the speed screen for BaseUnitConverter. It maps each field id to a speed unit, building
 * a quotient of length over time where no single unit exists, and picks the layout that matches
 * the user's measuring-unit setting.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.fragments.screens.converters.base.BaseUnitConverter;
import libs.common.debug.Checks;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class SpeedConverter extends BaseUnitConverter {

	@Override
	protected void populateUnits(SparseArray<Unit> unitMap) {
		unitMap.put(R.id.kmph, SI.KILO(SI.METER).divide(NonSI.HOUR));
		unitMap.put(R.id.mps, SI.METER.divide(SI.SECOND));
		unitMap.put(R.id.miph, NonSI.MILE.divide(NonSI.HOUR));
		unitMap.put(R.id.ftps, NonSI.FOOT.divide(SI.SECOND));
		unitMap.put(R.id.ftpm, NonSI.FOOT.divide(NonSI.MINUTE));
		// Light speed, Mach and knot are ready-made NonSI velocity units rather than derived
		// quotients.
		unitMap.put(R.id.light, NonSI.C);
		unitMap.put(R.id.mach, NonSI.MACH);
		unitMap.put(R.id.knot, NonSI.KNOT);
	}

	@Override
	protected int getLayoutId() {
		int layoutResId;
		switch (AppSettings.CalculatorSettings.getMeasuringUnits()) {
			case METRIC:
				layoutResId = R.layout.fragment_screen_converters_speed_metric;
				break;
			case IMPERIAL:
				layoutResId = R.layout.fragment_screen_converters_speed_imperial;
				break;
			// An unknown setting is reported, and 0 is returned instead of a layout id.
			default:
				Checks.report("Invalid measuring units");
				layoutResId = 0;
		}
		return layoutResId;
	}
}
