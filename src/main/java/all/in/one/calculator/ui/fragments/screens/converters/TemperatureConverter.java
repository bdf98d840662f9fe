/*
 * Keys each temperature unit of this converter screen by view id and names the layout the screen
 * inflates.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class TemperatureConverter extends BaseUnitConverter {

	@Override
	protected void populateUnits(SparseArray<Unit> unitMap) {
		// Celsius and Fahrenheit are offset scales, so converting them to kelvin or rankine adds a
		// constant as well as scaling.
		unitMap.put(R.id.celsius, SI.CELSIUS);
		unitMap.put(R.id.fahrenheit, NonSI.FAHRENHEIT);
		unitMap.put(R.id.kelvin, SI.KELVIN);
		unitMap.put(R.id.rankine, NonSI.RANKINE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_screen_converters_temperature;
	}
}
