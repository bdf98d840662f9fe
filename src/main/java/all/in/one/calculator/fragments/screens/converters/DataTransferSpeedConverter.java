/*
 * Supplies a fixed data transfer speed layout and maps its ids to rates: byte-based and bit-based
 * amounts per SECOND, each with decimal prefixes from KILO to TERA.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class DataTransferSpeedConverter extends BaseUnitConverter {
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_screen_converters_data_transfer_speed;
	}

	@Override
	protected void defineUnits(SparseArray<Unit> units) {
		units.put(R.id.bs, NonSI.BYTE.divide(SI.SECOND));
		units.put(R.id.kbs, SI.KILO(NonSI.BYTE).divide(SI.SECOND));
		units.put(R.id.mbs, SI.MEGA(NonSI.BYTE).divide(SI.SECOND));
		units.put(R.id.gbs, SI.GIGA(NonSI.BYTE).divide(SI.SECOND));
		units.put(R.id.tbs, SI.TERA(NonSI.BYTE).divide(SI.SECOND));
		// Bit rates come from SI.BIT. One byte per second therefore converts to 8 bits per second,
		// and these prefixes are powers of 1000, not 1024.
		units.put(R.id.bps, SI.BIT.divide(SI.SECOND));
		units.put(R.id.kbps, SI.KILO(SI.BIT).divide(SI.SECOND));
		units.put(R.id.mbps, SI.MEGA(SI.BIT).divide(SI.SECOND));
		units.put(R.id.gbps, SI.GIGA(SI.BIT).divide(SI.SECOND));
		units.put(R.id.tbps, SI.TERA(SI.BIT).divide(SI.SECOND));
	}
}
