/*
 * Defines a digital storage converter that maps R.id resource ids to byte and bit units. Decimal
 * SI-prefixed units and binary units built in steps of 1024 are listed side by side, so both kinds
 * of multiple can be converted against each other. The binary units are static constants, built
 * once and shared by all instances.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.quantity.DataAmount;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class DigitalStorageConverter extends BaseUnitConverter {

    /**
     * Each binary unit is the previous one times 1024, so a mebibyte is 1,048,576 bytes and a
     * pebibyte is 1024 to the fifth power bytes.
     */
    private static final Unit<DataAmount> kibibyte = NonSI.BYTE.times(1024);
    private static final Unit<DataAmount> mebibyte = kibibyte.times(1024);
    private static final Unit<DataAmount> gibibyte = mebibyte.times(1024);
    private static final Unit<DataAmount> tebibyte = gibibyte.times(1024);
    private static final Unit<DataAmount> pebibyte = tebibyte.times(1024);
    /**
     * The bit family follows the same 1024 chain, starting from the library's bit instead of its
     * byte.
     */
    private static final Unit<DataAmount> kibibit = SI.BIT.times(1024);
    private static final Unit<DataAmount> mebibit = kibibit.times(1024);
    private static final Unit<DataAmount> gibibit = mebibit.times(1024);
    private static final Unit<DataAmount> tebibit = gibibit.times(1024);
    private static final Unit<DataAmount> pebibit = tebibit.times(1024);

    @Override
    protected void populateUnits(SparseArray<Unit> units) {
        // The id name bite is used as it stands; it maps to the plain byte.
        units.put(R.id.bite, NonSI.BYTE);
        // Decimal and binary units alternate at each size: 1 kilobyte is 1000 bytes, while 1
        // kibibyte is 1024 bytes, about 2.4 percent more.
        units.put(R.id.kilobyte, SI.KILO(NonSI.BYTE));
        units.put(R.id.kibibyte, kibibyte);
        units.put(R.id.megabyte, SI.MEGA(NonSI.BYTE));
        units.put(R.id.mebibyte, mebibyte);
        units.put(R.id.gigabyte, SI.GIGA(NonSI.BYTE));
        units.put(R.id.gibibyte, gibibyte);
        units.put(R.id.terabyte, SI.TERA(NonSI.BYTE));
        units.put(R.id.tebibyte, tebibyte);
        units.put(R.id.petabyte, SI.PETA(NonSI.BYTE));
        units.put(R.id.pebibyte, pebibyte);
        units.put(R.id.bit, SI.BIT);
        units.put(R.id.kilobit, SI.KILO(SI.BIT));
        units.put(R.id.kibibit, kibibit);
        units.put(R.id.megabit, SI.MEGA(SI.BIT));
        units.put(R.id.mebibit, mebibit);
        units.put(R.id.gigabit, SI.GIGA(SI.BIT));
        units.put(R.id.gibibit, gibibit);
        units.put(R.id.terabit, SI.TERA(SI.BIT));
        units.put(R.id.tebibit, tebibit);
        units.put(R.id.petabit, SI.PETA(SI.BIT));
        units.put(R.id.pebibit, pebibit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen_converters_digital_storage;
    }
}
