/*
 * Defines an energy converter that maps R.id resource ids to library energy units and to four
 * units defined here as fixed multiples of the joule. It also returns the converter's layout
 * resource id.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.quantity.Energy;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class EnergyConverter extends BaseUnitConverter {

    /**
     * Each constant is the joule scaled by its size in joules, so 1 calorie is 4.184 J and 1
     * watt-hour is 3600 J.
     */
    private static final Unit<Energy> calorie = SI.JOULE.times(4.184);
    private static final Unit<Energy> footPoundForce = SI.JOULE.times(1.3558179483314003);
    private static final Unit<Energy> wattHour = SI.JOULE.times(3600);
    private static final Unit<Energy> britishThermalUnit = SI.JOULE.times(1055.05585262);

    @Override
    protected void populateUnits(SparseArray<Unit> units) {
        units.put(R.id.mj, SI.MEGA(SI.JOULE));
        units.put(R.id.kj, SI.KILO(SI.JOULE));
        units.put(R.id.j, SI.JOULE);
        units.put(R.id.erg, NonSI.ERG);
        units.put(R.id.ev, NonSI.ELECTRON_VOLT);
        // Prefixes applied to derived units scale them further: 1 kcal is 4184 J and, further
        // down, 1 kWh is 3,600,000 J.
        units.put(R.id.kcal, SI.KILO(calorie));
        units.put(R.id.cal, calorie);
        units.put(R.id.ftlbf, footPoundForce);
        units.put(R.id.kwh, SI.KILO(wattHour));
        units.put(R.id.wh, wattHour);
        units.put(R.id.btu, britishThermalUnit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen_converters_energy;
    }
}
