/*
 * Solves the three-way fuel relation between distance, fuel efficiency and fuel volume on an
 * Android screen fragment, and prices the fuel. The two fields the user edited most recently are
 * taken as givens, and the third is derived from them. Any edit in a focused field, and any change
 * on a unit spinner, runs calculate(). calculate() converts every value to kilometres, km/l and
 * litres, solves for the missing value, converts back and then updates the cost panel. Spinner
 * positions are stored per solver in onPause and read back in onViewCreated. The chosen pair of
 * fields survives recreation through their view ids.
 */
package all.in.one.calculator.ui.fragments.screens.misc;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.units.UnitSystem;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.LinkedList;
import java.util.List;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;

import org.jscience.physics.amount.Amount;

@SuppressWarnings( "ReuseOfLocalVariable" )
public class Mileage extends ScreenFragment implements AdapterView.OnItemSelectedListener
{
	private EditText distanceInput;
	private EditText efficiencyInput;
	private EditText fuelInput;
	private Spinner distanceSpinner;
	private Spinner efficiencySpinner;
	private Spinner fuelSpinner;
	/**
	 * The two given fields, with the most recent first; either may be null until the user has
	 * edited two different fields.
	 */
	private EditText firstInput;
	private EditText secondInput;
	
	private ViewGroup costPanel;
	private EditText priceInput;
	private EditText costOutput;
	
	/**
	 * Cost is fuel times the price field, shown in the currently selected fuel unit; a NaN fuel
	 * hides the whole panel rather than showing a meaningless cost.
	 */
	private void updateCost( final double fuel )
	{
		costPanel.setVisibility( Double.isNaN( fuel ) ? View.GONE : View.VISIBLE ); // SUPPRESS CHECKSTYLE AvoidInlineConditionals
		// The hint follows the fuel spinner so the price is read per selected volume unit.
		priceInput.setHint( getString( R.string.common_cost ) + " / " + fuelSpinner.getSelectedItem() );
		costOutput.setText( formatNumber( fuel * parseField( priceInput ) ) );
	}
	
	private void calculate()
	{
		// Spinner positions index the unit lists built in onViewCreated, so reordering those lists
		// would break every branch below.
		double distance = parseField( distanceInput );
		double efficiency = parseField( efficiencyInput );
		double fuel = parseField( fuelInput );
		
		// Convert to kilometers, km/l and liters
		if( distanceSpinner.getSelectedItemPosition() == 1 ) { distance = Amount.valueOf( distance, NonSI.MILE         ).doubleValue( SI.KILOMETER           ); }
		// Position 0 is litres per 100 km, so 100/x turns it into km/l (for example, 8 becomes
		// 12.5). Positions 2 and 3 are divided by fixed factors here and multiplied by the same
		// factors on the way back, so the two steps cancel.
		if( efficiencySpinner.getSelectedItemPosition() == 0 ) { efficiency = 100 / efficiency; } else if (efficiencySpinner.getSelectedItemPosition() == 2 ) { efficiency /= 2.35215; } else if( efficiencySpinner.getSelectedItemPosition() == 3 ) { efficiency /= 2.82481; }
		if( fuelSpinner.getSelectedItemPosition() == 1 ) { fuel = Amount.valueOf( fuel, NonSI.GALLON_LIQUID_US ).doubleValue( NonSI.LITER              ); } else if( fuelSpinner.getSelectedItemPosition() == 2 ) { fuel = Amount.valueOf( fuel, NonSI.GALLON_UK        ).doubleValue( NonSI.LITER              ); }
		
		// The two chosen inputs determine the third value
		if( ( firstInput == distanceInput && secondInput == efficiencyInput ) || ( secondInput == distanceInput && firstInput == efficiencyInput ) ) { fuel = distance / efficiency; }
		else if( ( firstInput == distanceInput   && secondInput == fuelInput ) || ( secondInput == distanceInput && firstInput == fuelInput ) ) { efficiency = distance / fuel; }
		else if( ( firstInput == efficiencyInput && secondInput == fuelInput ) || ( secondInput == efficiencyInput && firstInput == fuelInput ) ) { distance = fuel * efficiency; }
		
		// Convert back to the selected units
		if( distanceSpinner.getSelectedItemPosition() == 1 ) { distance   = Amount.valueOf( distance,   SI.KILOMETER        ).doubleValue( NonSI.MILE               ); }
		// Exactly the inverse of the step above, so given values come back unchanged; the 100/x
		// mapping is its own inverse, so 12.5 km/l becomes 8 again.
		if( efficiencySpinner.getSelectedItemPosition() == 0 ) { efficiency = 100 / efficiency; } else if( efficiencySpinner.getSelectedItemPosition() == 2 ) { efficiency *= 2.35215; } else if( efficiencySpinner.getSelectedItemPosition() == 3 ) { efficiency *= 2.82481; }
		if( fuelSpinner.getSelectedItemPosition() == 1 ) { fuel       = Amount.valueOf( fuel,       NonSI.LITER         ).doubleValue( NonSI.GALLON_LIQUID_US   ); } else if( fuelSpinner.getSelectedItemPosition() == 2 ) { fuel       = Amount.valueOf( fuel,       NonSI.LITER         ).doubleValue( NonSI.GALLON_UK          ); }
		
		// Only the derived field is written, and never while it has focus, so the user's typing is
		// not overwritten mid-edit.
		if( distanceInput   != firstInput && distanceInput   != secondInput && !distanceInput.isFocused()   ) { distanceInput.setText( formatNumber( distance   ) ); }
		if( efficiencyInput != firstInput && efficiencyInput != secondInput && !efficiencyInput.isFocused() ) { efficiencyInput.setText( formatNumber( efficiency ) ); }
		if( fuelInput       != firstInput && fuelInput       != secondInput && !fuelInput.isFocused()       ) { fuelInput.setText( formatNumber( fuel         ) ); }
		// Receives fuel in the displayed unit, to match the price hint.
		updateCost( fuel );
	}
	
	@Override
	protected void onFieldChanged( final EditText field )
	{
		// Programmatic setText calls from calculate() happen on unfocused fields, so this check
		// keeps them from re-entering the pair logic.
		if( field.hasFocus() )
		{
			// The focused field becomes the first input, the previous first input becomes the second
			if( field == distanceInput ) { if( firstInput == distanceInput || secondInput == distanceInput ) { if( firstInput != distanceInput ) { secondInput = firstInput; firstInput = distanceInput; } } else { secondInput = firstInput; firstInput = distanceInput; } } // SUPPRESS CHECKSTYLE OneStatementPerLine
			if( field == efficiencyInput ) { if( firstInput == efficiencyInput || secondInput == efficiencyInput ) { if( firstInput != efficiencyInput ) { secondInput = firstInput; firstInput = efficiencyInput; } } else { secondInput = firstInput; firstInput = efficiencyInput; } } // SUPPRESS CHECKSTYLE OneStatementPerLine
			if( field == fuelInput ) { if( firstInput == fuelInput || secondInput == fuelInput ) { if( firstInput != fuelInput ) { secondInput = firstInput; firstInput = fuelInput; } } else { secondInput = firstInput; firstInput = fuelInput; } } // SUPPRESS CHECKSTYLE OneStatementPerLine
			
			// All three fields are reset before bolding, so a field dropped from the pair loses
			// its bold style.
			efficiencyInput.setTypeface( null, Typeface.NORMAL );
			distanceInput.setTypeface( null, Typeface.NORMAL );
			fuelInput.setTypeface( null, Typeface.NORMAL );
			if( firstInput  != null ) { firstInput.setTypeface( null, Typeface.BOLD   ); }
			if( secondInput != null ) { secondInput.setTypeface( null, Typeface.BOLD ); }
			calculate();
		}
	}
	
	@Override
	protected EditText[] getInputFields()
	{
		// Only the cost output is listed here, apart from the editable value fields.
		return new EditText[] { costOutput };
	}

	
	@Override
	protected EditText[] getValueFields()
	{
		// The price is included, so clearAll also empties it.
		return new EditText[] { distanceInput, efficiencyInput, fuelInput, priceInput };
	}
	
	@Override
	protected void clearAll()
	{
		for( final EditText field : getValueFields() )
		{
			field.setText( "" );
			field.setTypeface( null, Typeface.NORMAL );
		}
		// Clearing the pair means the next two edits pick the new givens from scratch.
		firstInput = null; secondInput = null;
	}
	
	@Override
	protected boolean keepsFocusStyle()
	{
		return false;
	}
	
	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_screen_misc_mileage, container, false );
	}
	
	@Override
	public void onItemSelected( final AdapterView<?> parent, final View view, final int position, final long id )
	{
		// Changing any unit re-expresses the values: the givens are reinterpreted in the new unit
		// and the derived field is recomputed.
		calculate();
	}
	
	@Override
	public void onNothingSelected( AdapterView<?> parent )
	{
		
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Keys are scoped by getSolver(), and onViewCreated reads these same three keys back.
		AppSettings.SettingsStore.putInt( getSolver(), "distance",   distanceSpinner  .getSelectedItemPosition() );
		AppSettings.SettingsStore.putInt( getSolver(), "efficiency", efficiencySpinner.getSelectedItemPosition() );
		AppSettings.SettingsStore.putInt( getSolver(), "fuel",       fuelSpinner      .getSelectedItemPosition() );
	}
	
	@Override
	public void onSaveInstanceState( final Bundle outState )
	{
		super.onSaveInstanceState( outState );
		
		// View ids identify the fields across recreation; 0 is written when no field is chosen.
		outState.putInt( "first_input" , firstInput != null ? firstInput.getId() : 0 );
		outState.putInt( "second_input", secondInput != null ? secondInput.getId() : 0 );
	}
	
	@Override
	public void onViewCreated( final View view, final Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		
		distanceInput   = (EditText)view.findViewById( R.id.distanceInput   );
		efficiencyInput = (EditText)view.findViewById( R.id.efficiencyInput );
		fuelInput       = (EditText)view.findViewById( R.id.fuelInput       );
		distanceSpinner   = (Spinner)view.findViewById( R.id.distanceSpinner   );
		efficiencySpinner = (Spinner)view.findViewById( R.id.efficiencySpinner );
		fuelSpinner       = (Spinner)view.findViewById( R.id.fuelSpinner       );
		
		costPanel   = (ViewGroup)view.findViewById( R.id.costPanel   );
		priceInput  = (EditText)view.findViewById( R.id.priceInput  );
		costOutput = (EditText)view.findViewById( R.id.costOutput );
		
		// The listener is attached before the adapters and selections are set below.
		distanceSpinner.setOnItemSelectedListener( this );
		efficiencySpinner.setOnItemSelectedListener( this );
		fuelSpinner.setOnItemSelectedListener( this );
		
		final List<String> distanceUnits = new LinkedList<String>();
		final List<String> efficiencyUnits = new LinkedList<String>();
		final List<String> volumeUnits = new LinkedList<String>();
		
		distanceUnits  .add( getString( R.string.length_kilometer ) );
		distanceUnits  .add( getString( R.string.length_mile      ) );
		
		efficiencyUnits.add( getString( R.string.fuel_l100km      ) );
		efficiencyUnits.add( getString( R.string.fuel_kml         ) );
		efficiencyUnits.add( getString( R.string.fuel_mpgus       ) );
		efficiencyUnits.add( getString( R.string.fuel_mpgimp      ) );
		
		volumeUnits.add( getString( R.string.volume_liter         ) );
		volumeUnits.add( getString( R.string.volume_us_gallon     ) );
		volumeUnits.add( getString( R.string.volume_imp_gallon    ) );

		final ArrayAdapter<String> distanceAdapter = new ArrayAdapter<String>( getActivity(), android.R.layout.simple_spinner_item, distanceUnits );
		final ArrayAdapter<String> efficiencyAdapter = new ArrayAdapter<String>( getActivity(), android.R.layout.simple_spinner_item, efficiencyUnits );
		final ArrayAdapter<String> volumeAdapter = new ArrayAdapter<String>( getActivity(), android.R.layout.simple_spinner_item, volumeUnits );
	
		distanceAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		efficiencyAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		volumeAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		
		distanceSpinner.setAdapter( distanceAdapter  );
		efficiencySpinner.setAdapter( efficiencyAdapter );
		fuelSpinner.setAdapter( volumeAdapter );
		
		// The default unit positions depend on the app-wide measuring system and apply only when
		// nothing was stored: positions 0 for metric, otherwise mile, position 2 for efficiency,
		// and position 1 for fuel.
		final UnitSystem unitSystem = AppSettings.CalculatorSettings.getMeasuringUnits();
		
		distanceSpinner  .setSelection( AppSettings.SettingsStore.getInt( getSolver(), "distance",   unitSystem == UnitSystem.METRIC ? 0 : 1 ) ); // SUPPRESS CHECKSTYLE MagicNumber
		efficiencySpinner.setSelection( AppSettings.SettingsStore.getInt( getSolver(), "efficiency", unitSystem == UnitSystem.METRIC ? 0 : 2 ) ); // SUPPRESS CHECKSTYLE MagicNumber
		fuelSpinner      .setSelection( AppSettings.SettingsStore.getInt( getSolver(), "fuel",       unitSystem == UnitSystem.METRIC ? 0 : 1 ) );
		
		if( savedInstanceState != null )
		{
			// Ids are looked up in the new view tree; each field found is bolded again so its
			// style matches the restored pair.
			firstInput  = (EditText)view.findViewById( savedInstanceState.getInt( "first_input"  ) );
			secondInput = (EditText)view.findViewById( savedInstanceState.getInt( "second_input" ) );
			if( firstInput  != null ) { firstInput.setTypeface( null, Typeface.BOLD   ); }
			if( secondInput != null ) { secondInput.setTypeface( null, Typeface.BOLD ); }
		}
	}

}
