/*
 * Keys each time unit, from millisecond to millennium, by view id and names the layout this
 * converter screen inflates.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.converters.base.BaseUnitConverter;

import android.util.SparseArray;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class TimeConverter extends BaseUnitConverter {

	@Override
	protected void populateUnits(SparseArray<Unit> unitMap) {
		// MILLI scales the second by 1/1000, so 1500 ms is 1.5 s.
		unitMap.put(R.id.ms, SI.MILLI(SI.SECOND));
		unitMap.put(R.id.sec, SI.SECOND);
		unitMap.put(R.id.min, NonSI.MINUTE);
		unitMap.put(R.id.hour, NonSI.HOUR);
		unitMap.put(R.id.day, NonSI.DAY);
		unitMap.put(R.id.week, NonSI.WEEK);
		unitMap.put(R.id.month, NonSI.MONTH);
		unitMap.put(R.id.year, NonSI.YEAR);
		// Decade, century and millennium are multiples of YEAR, so they inherit its length; one
		// century is 100 YEAR units.
		unitMap.put(R.id.decade, NonSI.YEAR.times(10));
		unitMap.put(R.id.century, NonSI.YEAR.times(100));
		unitMap.put(R.id.millennium, NonSI.YEAR.times(1000));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_screen_converters_time;
	}
}
