/*
 * Supplies the volume screen for BaseUnitConverter. It maps field ids to volume units and chooses
 * a layout from the metric or imperial setting. Cubic units come from cubing a length, and the
 * smaller US and imperial measures are fractions of their own gallon.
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

public class VolumeConverter extends BaseUnitConverter {

	@Override
	protected void populateUnits(SparseArray<Unit> unitMap) {
		unitMap.put(R.id.cbcm, SI.CENTI(SI.METER).pow(3));
		unitMap.put(R.id.cbm, SI.METER.pow(3));
		unitMap.put(R.id.ml, SI.MILLI(NonSI.LITER));
		unitMap.put(R.id.dl, SI.DECI(NonSI.LITER));
		unitMap.put(R.id.l, NonSI.LITER);
		unitMap.put(R.id.cbin, NonSI.INCH.pow(3));
		unitMap.put(R.id.cbft, NonSI.FOOT.pow(3));
		unitMap.put(R.id.cbyd, NonSI.YARD.pow(3));
		unitMap.put(R.id.usgal, NonSI.GALLON_LIQUID_US);
		// US measures as fractions of a US liquid gallon: quart 1/4, pint 1/8, cup 1/16, ounce
		// 1/128, tablespoon 1/256, teaspoon 1/768.
		unitMap.put(R.id.usquart, NonSI.GALLON_LIQUID_US.divide(4));
		unitMap.put(R.id.uspint, NonSI.GALLON_LIQUID_US.divide(8));
		unitMap.put(R.id.uscup, NonSI.GALLON_LIQUID_US.divide(16));
		unitMap.put(R.id.usoz, NonSI.GALLON_LIQUID_US.divide(128));
		unitMap.put(R.id.ustbsp, NonSI.GALLON_LIQUID_US.divide(256));
		unitMap.put(R.id.ustsp, NonSI.GALLON_LIQUID_US.divide(768));
		unitMap.put(R.id.impgal, NonSI.GALLON_UK);
		// Imperial measures as fractions of a UK gallon: quart 1/4, pint 1/8, ounce 1/160,
		// tablespoon 1/256, teaspoon 1/768.
		unitMap.put(R.id.impquart, NonSI.GALLON_UK.divide(4));
		unitMap.put(R.id.imppint, NonSI.GALLON_UK.divide(8));
		unitMap.put(R.id.impoz, NonSI.GALLON_UK.divide(160));
		unitMap.put(R.id.imptbsp, NonSI.GALLON_UK.divide(256));
		unitMap.put(R.id.imptsp, NonSI.GALLON_UK.divide(768));
	}

	@Override
	protected int getLayoutId() {
		int layoutResId;
		switch (AppSettings.CalculatorSettings.getMeasuringUnits()) {
			case METRIC:
				layoutResId = R.layout.fragment_screen_converters_volume_metric;
				break;
			case IMPERIAL:
				layoutResId = R.layout.fragment_screen_converters_volume_imperial;
				break;
			// An unknown setting is reported, and 0 is returned as the layout id.
			default:
				Checks.report("Invalid measuring units");
				layoutResId = 0;
		}
		return layoutResId;
	}
}
