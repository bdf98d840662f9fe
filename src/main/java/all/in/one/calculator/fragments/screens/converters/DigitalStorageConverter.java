/*
 * Supplies a fixed digital storage layout and maps its ids to byte and bit units in two series.
 * The decimal series uses SI prefixes (powers of 1000), and the binary series is built by repeated
 * multiplication by 1024. Each binary constant is defined from the one before it, so their
 * declaration order matters.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.quantity.DataAmount;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class DigitalStorageConverter extends BaseUnitConverter {
	
	/**
	 * Each step multiplies by 1024, so PEBIBYTE is 1024^5 = 1,125,899,906,842,624 bytes, against
	 * 10^15 for SI.PETA(NonSI.BYTE).
	 */
	private static final Unit<DataAmount> KIBIBYTE = NonSI.BYTE.times(1024);
	private static final Unit<DataAmount> MEBIBYTE = KIBIBYTE.times(1024);
	private static final Unit<DataAmount> GIBIBYTE = MEBIBYTE.times(1024);
	private static final Unit<DataAmount> TEBIBYTE = GIBIBYTE.times(1024);
	private static final Unit<DataAmount> PEBIBYTE = TEBIBYTE.times(1024);
	
	/**
	 * The bit series mirrors the byte series, starting from SI.BIT instead of NonSI.BYTE.
	 */
	private static final Unit<DataAmount> KIBIBIT = SI.BIT.times(1024);
	private static final Unit<DataAmount> MEBIBIT = KIBIBIT.times(1024);
	private static final Unit<DataAmount> GIBIBIT = MEBIBIT.times(1024);
	private static final Unit<DataAmount> TEBIBIT = GIBIBIT.times(1024);
	private static final Unit<DataAmount> PEBIBIT = TEBIBIT.times(1024);

	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_screen_converters_digital_storage;
	}

	@Override
	protected void defineUnits(SparseArray<Unit> units) {
		// Decimal and binary units alternate size by size; R.id.bite maps to one plain byte.
		units.put(R.id.bite, NonSI.BYTE);
		units.put(R.id.kilobyte, SI.KILO(NonSI.BYTE));
		units.put(R.id.kibibyte, KIBIBYTE);
		units.put(R.id.megabyte, SI.MEGA(NonSI.BYTE));
		units.put(R.id.mebibyte, MEBIBYTE);
		units.put(R.id.gigabyte, SI.GIGA(NonSI.BYTE));
		units.put(R.id.gibibyte, GIBIBYTE);
		units.put(R.id.terabyte, SI.TERA(NonSI.BYTE));
		units.put(R.id.tebibyte, TEBIBYTE);
		units.put(R.id.petabyte, SI.PETA(NonSI.BYTE));
		units.put(R.id.pebibyte, PEBIBYTE);
		
		units.put(R.id.bit, SI.BIT);
		units.put(R.id.kilobit, SI.KILO(SI.BIT));
		units.put(R.id.kibibit, KIBIBIT);
		units.put(R.id.megabit, SI.MEGA(SI.BIT));
		units.put(R.id.mebibit, MEBIBIT);
		units.put(R.id.gigabit, SI.GIGA(SI.BIT));
		units.put(R.id.gibibit, GIBIBIT);
		units.put(R.id.terabit, SI.TERA(SI.BIT));
		units.put(R.id.tebibit, TEBIBIT);
		units.put(R.id.petabit, SI.PETA(SI.BIT));
		units.put(R.id.pebibit, PEBIBIT);
	}
}
