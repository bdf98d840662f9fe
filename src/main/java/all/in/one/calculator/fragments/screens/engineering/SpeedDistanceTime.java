/*
 * Computes whichever of speed, distance or time is missing from the other two and shows the result
 * in a unit the user picks. onViewCreated finds the views, fills four unit adapters and sets this
 * fragment as the listener on all five spinners. Each spinner change goes through onItemSelected,
 * which either rearranges panels through updateModeView or reruns recalculate. Each field edit
 * reruns recalculate through onFieldChanged. recalculate converts distance to millimeters and time
 * to milliseconds, computes the missing quantity, then converts it back to the unit selected on
 * the result spinner, whose positions must match the adapter it currently holds.
 */
package all.in.one.calculator.fragments.screens.engineering;

import all.in.one.calculator.R;
import all.in.one.calculator.units.UnitSystem;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.components.AppSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.LinkedList;

import libs.common.utils.ResourceUtils;

/**
 * Calculating speed, distance and time.
 *
 */

public class SpeedDistanceTime extends ScreenFragment implements AdapterView.OnItemSelectedListener
{
    // ===========================================================
    // Fields
    // ===========================================================
	
	private Spinner calcSpinner;
	/**
	 * Unit pickers for the three inputs; their selected positions are read by index in
	 * recalculate, so the order of the lists built in onViewCreated is part of the math.
	 */
	private Spinner speedSpinner;
	private Spinner distanceSpinner;
	private Spinner timeSpinner;

	/**
	 * Containers for the three input rows; the one holding the quantity being computed is hidden.
	 */
	private LinearLayout speedPanel;
	private LinearLayout distancePanel;
	private LinearLayout timePanel;

	/**
	 * Speed, distance and time values typed by the user, parsed on every recalculation.
	 */
	private EditText speedInput;
	private EditText distanceInput;
	private EditText timeInput;
	
	private ImageView resultIcon;
	private TextView resultLabel;
	/**
	 * Receives the computed value as text; resultSpinner picks its unit and is rebound to a
	 * different adapter per mode.
	 */
	private EditText resultOutput;
	private Spinner resultSpinner;
	
	/**
	 * Shared between the input spinners and resultSpinner, so the result unit list always has the
	 * same order as the matching input list.
	 */
	private ArrayAdapter<String> speedAdapter;
	private ArrayAdapter<String> distanceAdapter;
	private ArrayAdapter<String> timeAdapter;

	/**
	 * Set different view for different mode.
	 */
	private void updateModeView()
	{
		// Position 0 computes speed, 1 distance, 2 time, matching the order of the calcs list in
		// onViewCreated.
		switch (this.calcSpinner.getSelectedItemPosition())
		{
		
			case 0:
				// v = s / t
				this.speedPanel.setVisibility(View.GONE);
				this.distancePanel.setVisibility(View.VISIBLE);
				this.timePanel.setVisibility(View.VISIBLE);
				
				this.resultLabel.setText(getString(R.string.speed_distance_time_speed));
				this.resultIcon.setImageDrawable(ResourceUtils.Res.getDrawable(R.drawable.vector_speed_distance_time));
				// Swapping in the speed adapter makes the result positions mean speed units, which
				// recalculate's mode 0 branch relies on.
				this.resultSpinner.setAdapter(this.speedAdapter);
				// The result unit starts out mirroring the unit chosen on the matching input
				// spinner, e.g. km/h in, km/h out.
				this.resultSpinner.setSelection(this.speedSpinner.getSelectedItemPosition());
			break;
			case 1:
				// s = v * t
				this.speedPanel.setVisibility(View.VISIBLE);
				this.distancePanel.setVisibility(View.GONE);
				this.timePanel.setVisibility(View.VISIBLE);
				
				this.resultLabel.setText(getString(R.string.speed_distance_time_distance));
				this.resultIcon.setImageDrawable(ResourceUtils.Res.getDrawable(R.drawable.vector_road_1));
				this.resultSpinner.setAdapter(this.distanceAdapter);
				this.resultSpinner.setSelection(this.distanceSpinner.getSelectedItemPosition());
			break;
			case 2:
				// t = s / v
				this.speedPanel.setVisibility(View.VISIBLE);
				this.distancePanel.setVisibility(View.VISIBLE);
				this.timePanel.setVisibility(View.GONE);

				this.resultLabel.setText(getString(R.string.speed_distance_time_time));
				this.resultIcon.setImageDrawable(ResourceUtils.Res.getDrawable(R.drawable.vector_clock_1));
				this.resultSpinner.setAdapter(this.timeAdapter);
				this.resultSpinner.setSelection(this.timeSpinner.getSelectedItemPosition());
			break;
		}
	}
	
	/**
	 * Convert inputs to base units (distance to millimeters, time to milliseconds),
	 * then perform calculation, and show output according to given unit.
	 */
	private void recalculate()
	{
		Double u; // speed, in the selected speed unit
		Double s; // millimeters (mm)
		Double t; // milliseconds (ms)

		// Speed stays in whatever unit speedSpinner shows; the mode 1 and 2 branches convert it
		// per unit instead of normalizing it here.
		u = this.parseField(this.speedInput);
		
		s = this.parseField(this.distanceInput);
		// Normalizes distance to millimeters; e.g. 5 km at position 3 becomes 5 × 1,000,000 =
		// 5,000,000 mm.
		switch(distanceSpinner.getSelectedItemPosition())
		{
			case 0:								break; // millimeter (mm)
			case 1: s = s * 10;					break; // centimeter (cm)
			case 2: s = s * 1000;				break; // meter (m)
			case 3: s = s * (1000 * 1000);		break; // kilometer (km)
			case 4: s = s * 25.4 ;				break; // inch (in)
			case 5: s = s * 304.8;				break; // feet (ft)
			case 6: s = s * 914.4;				break; // yard (yd)
			case 7: s = s * (1609.344 * 1000);	break; // mile (mi)
			case 8: s = s * (1852 * 1000);		break; // nautical mile (nm)
			default: s = null;					break;
		}

		// Derived distance
		Double sCentimeter    = s / 10;
		// Every distance unit is derived up front so any branch below can use the one it needs;
		// 5,000,000 mm gives sKilometer = 5 and sMeter = 5000.
		Double sMeter         = s / 1000;
		Double sKilometer     = s / (1000 * 1000);
		Double sInch          = s / 25.4;
		Double sFeet          = s / 304.8;
		Double sYard          = s / 914.4;
		Double sMile          = s / (1609.344 * 1000);
		Double sNauticalMile  = s / (1852 * 1000);

		t = this.parseField(this.timeInput);
		// Normalizes time to milliseconds; e.g. 2 h at position 3 becomes 7,200,000 ms.
		switch(timeSpinner.getSelectedItemPosition())
		{
			case 0:								break; // millisecond (ms)
			case 1: t = t * 1000;				break; // second (s)
			case 2: t = t * (1000 * 60);		break; // minute (min)
			case 3: t = t * (1000 * 60 * 60);	break; // hour (h)
			case 4: t = t * (1000 * 60 * 60 * 24); break; // day (d)
			case 5: t = t * (1000 * 60 * 60 * 24 * 7); break; // week (wk)
			// The long literal keeps the product from overflowing int: a year is 31,536,000,000
			// ms, past the int limit, and a month is that divided by 12, 2,628,000,000 ms.
			case 6: t = t * (1000L * 60 * 60 * 24 * 365 / 12); break; // month
			case 7: t = t * (1000L * 60 * 60 * 24 * 365); break; // year (yr)
			default: t = null;					break;
		}

		// Derived time
		Double tSecond = t / 1000;
		Double tMinute = t / (1000 * 60);
		Double tHour   = t / (1000 * 60 * 60);
		Double tDay    = t / (1000 * 60 * 60 * 24);
		Double tWeek   = t / (1000 * 60 * 60 * 24 * 7);
		Double tMonth  = t / (1000L * 60 * 60 * 24 * 365 / 12);
		Double tYear   = t / (1000L * 60 * 60 * 24 * 365);
		// Each mode branch ends in return, so only one result is written per call.
		switch(calcSpinner.getSelectedItemPosition())
		{
		
			case 0: // v = s / t
				// Positions follow speedList: km/h, mi/h, m/s, ft/s, knot, mach. Example: 120 km
				// over 2 h gives sKilometer 120 / tHour 2 = 60 km/h.
				switch (resultSpinner.getSelectedItemPosition())
				{
					case 0:	u = sKilometer / tHour;				break; // km / h
					case 1: u = sMile / tHour;					break; // mi / h
					case 2: u = sMeter / tSecond;				break; // m / s
					case 3: u = sFeet / tSecond;				break; // ft / s
					// Converts m/s to knots by multiplying by 3600 s/h and dividing by 1852 m per
					// nautical mile.
					case 4: u = (sMeter / tSecond) * 3600 / 1852;	break; // knot
					// Mach is taken as m/s divided by a fixed 340.29 m/s.
					case 5: u = sMeter / tSecond / 340.29;		break; // mach
					// With a result position outside the six speed units, the parsed speed input
					// is written back unchanged.
					default:
						this.resultOutput.setText(this.formatNumber(u));
					return;
				}
				this.resultOutput.setText(this.formatNumber(u));
			return;
			
			case 1: // s = v * t
				// The speed unit picks the formula; each line turns speed × time into millimeters
				// so the shared derived-distance step can follow.
				switch (this.speedSpinner.getSelectedItemPosition())
				{
					// Example: 60 km/h × 2 h = 120 km, times 1,000,000 gives 120,000,000 mm.
					case 0: s = (u * tHour) * (1000 * 1000);		break; // kilometer per hour (km / h)
					case 1: s = (u * tHour) * (1609.344 * 1000);	break; // mile per hour (mi / h)
					case 2: s = (u * tSecond) * 1000;				break; // meter per second (m / s)
					case 3: s = (u * tSecond) * 304.8;			break; // feet per second (ft / s)
					// Knots become meters via × 1852 / 3600 over elapsed seconds, then × 1000 for
					// millimeters.
					case 4: s = ((u * tSecond * 1852) / 3600) * 1000;	break; // knot
					case 5: s = ((u * tSecond) * 340.29) * 1000;		break; // mach
				}

				// Derived distance
				sCentimeter    = s / 10;
				sMeter         = s / 1000;
				sKilometer     = s / (1000 * 1000);
				sInch          = s / 25.4;
				sFeet          = s / 304.8;
				sYard          = s / 914.4;
				sMile          = s / (1609.344 * 1000);
				sNauticalMile  = s / (1852 * 1000);

				// Positions follow distanceList: mm, cm, m, km, in, ft, yd, mi, nautical mile.
				switch (resultSpinner.getSelectedItemPosition())
				{
					case 0:	this.resultOutput.setText(this.formatNumber(s)); return; // millimeter
					case 1: this.resultOutput.setText(this.formatNumber(sCentimeter)); return; // centimeter
					case 2: this.resultOutput.setText(formatNumber(sMeter)); return; // m
					case 3: this.resultOutput.setText(formatNumber(sKilometer)); return; // km
					case 4: this.resultOutput.setText(formatNumber(sInch)); return; // in
					case 5: this.resultOutput.setText(formatNumber(sFeet)); return; // feet
					case 6: this.resultOutput.setText(formatNumber(sYard)); return; // yard
					case 7: this.resultOutput.setText(formatNumber(sMile)); return; // mile
					case 8: this.resultOutput.setText(formatNumber(sNauticalMile)); return; // nm
				}
			return;	
			
			case 2: // t = s / u
				// Each formula divides the distance in the speed unit's length by the speed, then
				// scales to milliseconds.
				switch (this.speedSpinner.getSelectedItemPosition())
				{
					// Example: 120 km at 60 km/h gives 2 h, times 3,600,000 = 7,200,000 ms.
					case 0: t = Double.valueOf((sKilometer / u) * (1000 * 60 * 60));	break; // kilometer per hour
					case 1: t = Double.valueOf((sMile / u) * (1000 * 60 * 60)); break; // mile per hour
					case 2: t = Double.valueOf((sMeter / u) * 1000);					break; // meter per second
					// Dividing millimeters by 304.8 gives feet, so feet over ft/s yields seconds
					// before × 1000.
					case 3: t = Double.valueOf((s / u / 304.8) * 1000);				break; // feet per second
					case 4: t = Double.valueOf(((sMeter * 3600 / 1852) / u) * 1000);	break; // knot
					case 5: t = Double.valueOf((sMeter / u / 340.29) * 1000);			break; // mach
				}

				// Derived time
				tSecond = t / 1000;
				tMinute = t / (1000 * 60);
				tHour   = t / (1000 * 60 * 60);
				tDay    = t / (1000 * 60 * 60 * 24);
				tWeek   = t / (1000 * 60 * 60 * 24 * 7);
				tMonth  = t / (1000L * 60 * 60 * 24 * 365 / 12);
				tYear   = t / (1000L * 60 * 60 * 24 * 365);
				
				// Positions follow timeList; the 7,200,000 ms example shows as 2 at position 3
				// (hour).
				switch (this.resultSpinner.getSelectedItemPosition())
				{
					case 0:	this.resultOutput.setText(formatNumber(t)); return; // millisecond
					case 1: this.resultOutput.setText(formatNumber(tSecond)); return; // second
					case 2: this.resultOutput.setText(formatNumber(tMinute)); return; // min
					case 3: this.resultOutput.setText(formatNumber(tHour)); return; // hour
					case 4: this.resultOutput.setText(formatNumber(tDay)); return; // day
					case 5: this.resultOutput.setText(formatNumber(tWeek)); return; // week
					case 6: this.resultOutput.setText(formatNumber(tMonth)); return; // month
					case 7: this.resultOutput.setText(formatNumber(tYear)); return; // year
				}
			return;		
		}
		
	}
    
	@Override
	protected void onFieldChanged(EditText input)
	{
		// Any edit recomputes from scratch; no partial state is kept between calls.
		this.recalculate();
	}
	
	@Override
	protected EditText[] getValueFields()
	{
		// Order is speed, distance, time; onItemSelected pairs it by index with the panel array,
		// so both must keep this order.
		return new EditText[] { this.speedInput, this.distanceInput, this.timeInput };
	}

	@Override
	protected EditText[] getInputFields()
	{
		// Returns only the result field.
		return new EditText[] { this.resultOutput };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated view is wired up afterwards in onViewCreated.
		return inflater.inflate(R.layout.fragment_screen_engineering_speed_distance_time, container, false);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// The mode spinner is told apart from the four unit spinners by its view id.
		if (parent.getId() == R.id.speedCalcSpinner)
		{
			// Clear all inputs if they are invisible.
			for (EditText input : this.getValueFields())
			{
				// This runs before updateModeView, so it checks visibility under the mode that was
				// active before this selection.
				if (input.isShown() == false) input.setText("");
			}
			// Show correct view.
			this.updateModeView();
		}
		else // Unit spinners
		{
			// Recalculate anyway
			EditText[] in = this.getValueFields();
			// Parallel to the array from getValueFields: index 0 speed, 1 distance, 2 time.
			LinearLayout[] p = new LinearLayout[] { this.speedPanel, this.distancePanel, this.timePanel };
			this.recalculate();
			// Clear the input of every hidden panel.
			for (int i = 0; i < p.length;  i++)
			{
				// Clearing happens after recalculate, so the computed result already reflects the
				// old text of any hidden field.
				if (!p[i].isShown()) in[i].setText("");
			}			
		}
		// Runs after either branch, for every spinner selection.
		this.refreshMenu();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// The superclass runs first, before any fields are looked up.
		super.onViewCreated(view, savedInstanceState);
		// Every view is looked up here, so no other method may run before onViewCreated fills
		// these fields.
		this.calcSpinner = (Spinner)view.findViewById(R.id.speedCalcSpinner);
		this.speedSpinner = (Spinner)view.findViewById(R.id.speedSpinner);
		this.distanceSpinner = (Spinner)view.findViewById(R.id.distanceSpinner);
		this.timeSpinner = (Spinner)view.findViewById(R.id.timeSpinner);
		
		this.speedPanel = (LinearLayout)view.findViewById(R.id.speedPanel);
		this.distancePanel = (LinearLayout)view.findViewById(R.id.distancePanel);
		this.timePanel = (LinearLayout)view.findViewById(R.id.timePanel);
		
		this.speedInput = (EditText)view.findViewById(R.id.speedInput);
		this.distanceInput = (EditText)view.findViewById(R.id.distanceInput);
		this.timeInput = (EditText)view.findViewById(R.id.timeInput);
		
		this.resultIcon = (ImageView)view.findViewById(R.id.resultIcon);
		this.resultLabel = (TextView)view.findViewById(R.id.resultLabel);
		this.resultOutput = (EditText)view.findViewById(R.id.resultOutput);
		this.resultSpinner = (Spinner)view.findViewById(R.id.resultSpinner);
		
		// The order of these three entries defines the mode positions used in updateModeView and
		// recalculate.
		LinkedList<String> calcs = new LinkedList<String>();
		calcs.add(this.getString(R.string.speed_distance_time_speed));
		calcs.add(this.getString(R.string.speed_distance_time_distance));
		calcs.add(this.getString(R.string.speed_distance_time_time));
		
		// The orders of the speed, distance and time lists below define the unit positions
		// hard-coded in recalculate's switches.
		LinkedList<String> speedList = new LinkedList<String>();
		speedList.add(this.getString(R.string.speed_kmph));
		speedList.add(this.getString(R.string.speed_miph));
		speedList.add(this.getString(R.string.speed_mps));
		speedList.add(this.getString(R.string.speed_ftps));
		speedList.add(this.getString(R.string.speed_knot));
		speedList.add(this.getString(R.string.speed_mach));
		
		LinkedList<String> distanceList = new LinkedList<String>();
		distanceList.add(this.getString(R.string.length_millimeter));
		distanceList.add(this.getString(R.string.length_centimeter));
		distanceList.add(this.getString(R.string.length_meter));
		distanceList.add(this.getString(R.string.length_kilometer));
		distanceList.add(this.getString(R.string.length_inch));
		distanceList.add(this.getString(R.string.length_feet));
		distanceList.add(this.getString(R.string.length_yard));
		distanceList.add(this.getString(R.string.length_mile));
		distanceList.add(this.getString(R.string.length_nautical_mile));
		
		LinkedList<String> timeList = new LinkedList<String>();
		timeList.add(this.getString(R.string.time_millisecond));
		timeList.add(this.getString(R.string.time_second));
		timeList.add(this.getString(R.string.time_minute));
		timeList.add(this.getString(R.string.time_hour));
		timeList.add(this.getString(R.string.time_day));
		timeList.add(this.getString(R.string.time_week));
		timeList.add(this.getString(R.string.time_month));
		timeList.add(this.getString(R.string.time_year));
		
		// Result spinner and input spinners share these adapters, keeping positions consistent
		// between input and output units.
		this.speedAdapter = new ArrayAdapter<String>(
				this.getActivity(), android.R.layout.simple_spinner_item,
				speedList);

		this.distanceAdapter = new ArrayAdapter<String>(
				this.getActivity(), android.R.layout.simple_spinner_item,
				distanceList);
		
		this.timeAdapter = new ArrayAdapter<String>(
				this.getActivity(), android.R.layout.simple_spinner_item,
				timeList);
		
		ArrayAdapter<String> calcAdapter = new ArrayAdapter<String>(
				this.getActivity(), android.R.layout.simple_spinner_item,
				calcs);
		
		this.speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		calcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		this.calcSpinner.setAdapter(calcAdapter);
		this.speedSpinner.setAdapter(this.speedAdapter);
		this.distanceSpinner.setAdapter(this.distanceAdapter);
		this.timeSpinner.setAdapter(this.timeAdapter);
		// Starts on the speed adapter, matching mode 0, the first entry of calcs.
		this.resultSpinner.setAdapter(this.speedAdapter);
		
		// One listener serves all five spinners; onItemSelected tells them apart by id.
		this.calcSpinner.setOnItemSelectedListener(this);
		this.speedSpinner.setOnItemSelectedListener(this);
		this.distanceSpinner.setOnItemSelectedListener(this);
		this.timeSpinner.setOnItemSelectedListener(this);
		this.resultSpinner.setOnItemSelectedListener(this);

		// Defaults apply only on a fresh start.
		if (savedInstanceState == null)
		{
			int defaultResultSelection = 0;
			// Metric selects km/h and km (positions 0 and 3); otherwise mi/h and mile (1 and 7).
			if(AppSettings.CalculatorSettings.getMeasuringUnits() == UnitSystem.METRIC)
			{
				this.speedSpinner.setSelection(0);		
				this.distanceSpinner.setSelection(3);
			}
			else
			{
				this.speedSpinner.setSelection(1);
				this.distanceSpinner.setSelection(7);
				defaultResultSelection = 1;
			}
			this.timeSpinner.setSelection(3);
			// Position 1 on the speed adapter is mi/h, so the non-metric result unit matches the
			// chosen speed unit.
			this.resultSpinner.setSelection(defaultResultSelection); 
		}
	}

}
