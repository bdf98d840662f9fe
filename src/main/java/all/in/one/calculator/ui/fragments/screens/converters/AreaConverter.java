/*
 * Supplies the area converter with its square units and picks a layout from the metric or imperial
 * setting. Each unit is keyed by the id of the layout field that shows it, so the ids put here and
 * the ids in both layouts must match.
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

public class AreaConverter extends BaseUnitConverter {

    @Override
    protected void populateUnits(SparseArray<Unit> units) {
        units.put(R.id.mm, SI.MILLI(SI.METER).pow(2));
        units.put(R.id.cm, SI.CENTI(SI.METER).pow(2));
        units.put(R.id.m, SI.METER.pow(2));
        units.put(R.id.km, SI.KILO(SI.METER).pow(2));
        units.put(R.id.ha, NonSI.HECTARE);
        units.put(R.id.in, NonSI.INCH.pow(2));
        units.put(R.id.ft, NonSI.FOOT.pow(2));
        units.put(R.id.yd, NonSI.YARD.pow(2));
        units.put(R.id.mi, NonSI.MILE.pow(2));
        // The acre is defined as 43,560 square feet.
        units.put(R.id.ac, NonSI.FOOT.pow(2).times(43560));
    }

    @Override
    protected int getLayoutId() {
        switch (AppSettings.CalculatorSettings.getMeasuringUnits()) {
            case METRIC: return R.layout.fragment_screen_converters_area_metric;
            case IMPERIAL: return R.layout.fragment_screen_converters_area_imperial;
            // Any other setting value is only logged, and the 0 returned is not a valid layout
            // resource id.
            default: Checks.log("Invalid measuring units"); return 0;
        }
    }
}
