/*
 * Supplies the weight screen for BaseUnitConverter by mapping field ids to mass units and picking
 * a layout from the measuring-unit setting.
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

public class WeightConverter extends BaseUnitConverter {

	@Override
	protected void populateUnits(SparseArray<Unit> unitMap) {
		unitMap.put(R.id.mg, SI.MILLI(SI.GRAM));
		unitMap.put(R.id.cg, SI.CENTI(SI.GRAM));
		unitMap.put(R.id.g, SI.GRAM);
		unitMap.put(R.id.kg, SI.KILO(SI.GRAM));
		// The tonne is built as 1000 kilograms.
		unitMap.put(R.id.t, SI.KILO(SI.GRAM).times(1000));
		unitMap.put(R.id.oz, NonSI.OUNCE);
		unitMap.put(R.id.lbs, NonSI.POUND);
		// The larger imperial units are multiples of the pound: stone 14, short ton 2000, long ton
		// 2240.
		unitMap.put(R.id.stone, NonSI.POUND.times(14));
		unitMap.put(R.id.shton, NonSI.POUND.times(2000));
		unitMap.put(R.id.lton, NonSI.POUND.times(2240));
	}

	@Override
	protected int getLayoutId() {
		int layoutResId;
		switch (AppSettings.CalculatorSettings.getMeasuringUnits()) {
			case METRIC:
				layoutResId = R.layout.fragment_screen_converters_weight_metric;
				break;
			case IMPERIAL:
				layoutResId = R.layout.fragment_screen_converters_weight_imperial;
				break;
			default:
				// An unknown setting gives 0 as the layout id, and the problem is reported.
				layoutResId = 0;
				Checks.report("Invalid measuring units");
		}
		return layoutResId;
	}
}
