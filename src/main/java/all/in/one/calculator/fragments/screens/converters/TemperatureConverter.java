/*
 * Maps the four temperature fields of a single fixed layout to Celsius, Fahrenheit, Kelvin and
 * Rankine units, which the base converter then converts between.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class TemperatureConverter extends BaseUnitConverter{

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_screen_converters_temperature;
  }

  @Override
  protected void defineUnits(SparseArray<Unit> units) {
    units.put(R.id.celsius, SI.CELSIUS);
    units.put(R.id.fahrenheit, NonSI.FAHRENHEIT);
    units.put(R.id.kelvin, SI.KELVIN);
    units.put(R.id.rankine, NonSI.RANKINE);
  }
}
