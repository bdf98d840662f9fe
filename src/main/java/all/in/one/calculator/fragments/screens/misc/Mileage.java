/*
 * Converts between trip distance, fuel efficiency and fuel amount: the user types two of the three
 * fields and the third is derived, in the units picked in each field's spinner. onInputChanged
 * keeps the two most recently edited fields in firstInput and secondInput and shows them in bold.
 * recalculate then converts all three values to kilometers, km/l and liters, derives the missing
 * one and converts back. It writes only fields outside the pair, and updateCostDisplay multiplies
 * the fuel amount by the entered price. Spinner choices are saved to preferences on pause, and the
 * pair is kept across recreation by view id.
 */
package all.in.one.calculator.fragments.screens.misc;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.units.MeasuringUnit;
import all.in.one.calculator.storage.prefs.AppSettings;
import all.in.one.calculator.storage.prefs.Preferences;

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

public class Mileage extends ScreenFragment implements AdapterView.OnItemSelectedListener
{
  // the two edit texts whose values have changed last
  private EditText firstInput;
  private EditText secondInput;

  // fuel input edit texts
  private EditText distanceInput;
  private EditText efficiencyInput;
  private EditText fuelInput;

  // spinners for unit entry
  private Spinner distanceSpinner;
  private Spinner efficiencySpinner;
  private Spinner fuelSpinner;

  // view group for the cost calculation
  private ViewGroup costPanel;
  private EditText priceInput;
  private EditText costOutput;

  /**
   * Receives the fuel amount already converted back to the selected unit, so the price is per that
   * unit, as the hint says. A NaN amount hides the whole cost panel.
   */
  private void updateCostDisplay(double liter)
  {
    costPanel.setVisibility(Double.isNaN(liter) ? View.GONE : View.VISIBLE);
    priceInput.setHint(getString(R.string.common_cost) + " / " + fuelSpinner.getSelectedItem());
    costOutput.setText(formatNumber(liter * parseInput(priceInput)));
  }

  // converts the inputs to kilometers, km/l and liters, derives the value not given by the
  // two last edited inputs and converts everything back to the selected units
  private void recalculate()
  {
    double distanceValue = parseInput(distanceInput);
    double efficiencyValue = parseInput(efficiencyInput);
    double fuelValue = parseInput(fuelInput);
    // Each spinner position must match the entry order added in onViewCreated: distance 0 = km, 1
    // = mile; efficiency 0 = l/100km, 1 = km/l, 2 = mpg US, 3 = mpg imperial; fuel 0 = liter, 1 =
    // US gallon, 2 = imperial gallon.
    if (distanceSpinner.getSelectedItemPosition() == 1)
      distanceValue = Amount.valueOf(distanceValue, NonSI.MILE).doubleValue(SI.KILOMETER);
    // l/100km becomes km/l by taking 100 / x, so 5 l/100km is 20 km/l. The mpg entries are divided
    // by their factor, so 23.5215 at position 2 becomes 10 km/l. Position 1 is already km/l.
    if (efficiencySpinner.getSelectedItemPosition() == 0)
      efficiencyValue = 100.0 / efficiencyValue;
    else if (efficiencySpinner.getSelectedItemPosition() == 2)
      efficiencyValue /= 2.35215;
    else if (efficiencySpinner.getSelectedItemPosition() == 3)
      efficiencyValue /= 2.82481;
    if (fuelSpinner.getSelectedItemPosition() == 1)
      fuelValue = Amount.valueOf(fuelValue, NonSI.GALLON_LIQUID_US).doubleValue(NonSI.LITER);
    else if (fuelSpinner.getSelectedItemPosition() == 2)
      fuelValue = Amount.valueOf(fuelValue, NonSI.GALLON_UK).doubleValue(NonSI.LITER);
    // Only the field outside the pair is derived. For example, 100 km at 20 km/l gives 5 liters.
    // With fewer than two fields in the pair, nothing is derived and values only make the round
    // trip through base units.
    if (firstInput == distanceInput && secondInput == efficiencyInput || secondInput == distanceInput && firstInput == efficiencyInput)
      fuelValue = distanceValue / efficiencyValue;
    else if (firstInput == distanceInput && secondInput == fuelInput || secondInput == distanceInput && firstInput == fuelInput)
      efficiencyValue = distanceValue / fuelValue;
    else if (firstInput == efficiencyInput && secondInput == fuelInput || secondInput == efficiencyInput && firstInput == fuelInput)
      distanceValue = fuelValue * efficiencyValue;
    // Reverses the conversions above, so every value is shown in its spinner's unit again.
    if (distanceSpinner.getSelectedItemPosition() == 1)
      distanceValue = Amount.valueOf(distanceValue, SI.KILOMETER).doubleValue(NonSI.MILE);
    if (efficiencySpinner.getSelectedItemPosition() == 0)
      efficiencyValue = 100.0 / efficiencyValue;
    else if (efficiencySpinner.getSelectedItemPosition() == 2)
      efficiencyValue *= 2.35215;
    else if (efficiencySpinner.getSelectedItemPosition() == 3)
      efficiencyValue *= 2.82481;
    if (fuelSpinner.getSelectedItemPosition() == 1)
      fuelValue = Amount.valueOf(fuelValue, NonSI.LITER).doubleValue(NonSI.GALLON_LIQUID_US);
    else if (fuelSpinner.getSelectedItemPosition() == 2)
      fuelValue = Amount.valueOf(fuelValue, NonSI.LITER).doubleValue(NonSI.GALLON_UK);
    // Fields in the pair and the focused field are never overwritten, so text the user is typing
    // is not replaced under the cursor.
    if (distanceInput != firstInput && distanceInput != secondInput && !distanceInput.isFocused())
      distanceInput.setText(formatNumber(distanceValue));
    if (efficiencyInput != firstInput && efficiencyInput != secondInput && !efficiencyInput.isFocused())
      efficiencyInput.setText(formatNumber(efficiencyValue));
    if (fuelInput != firstInput && fuelInput != secondInput && !fuelInput.isFocused())
      fuelInput.setText(formatNumber(fuelValue));
    updateCostDisplay(fuelValue);
  }

  @Override
  protected void onInputChanged(EditText editText)
  {
    // A change in a field without focus is not treated as a user edit and leaves the pair
    // unchanged.
    if (!editText.hasFocus())
      return;
    // The condition reduces to firstInput != distanceInput. If the field is not already first, it
    // moves to first and the old first becomes second. For example, with first = distance and
    // second = efficiency, an edit to fuel gives first = fuel, second = distance. An edit to
    // efficiency swaps the two.
    if (editText == distanceInput && (firstInput != distanceInput && secondInput != distanceInput || firstInput != distanceInput))
    {
      secondInput = firstInput;
      firstInput = distanceInput;
    }
    if (editText == efficiencyInput && (firstInput != efficiencyInput && secondInput != efficiencyInput || firstInput != efficiencyInput))
    {
      secondInput = firstInput;
      firstInput = efficiencyInput;
    }
    if (editText == fuelInput && (firstInput != fuelInput && secondInput != fuelInput || firstInput != fuelInput))
    {
      secondInput = firstInput;
      firstInput = fuelInput;
    }
    // Resets all three typefaces before bolding only the current pair, so a field dropped from the
    // pair loses its bold.
    efficiencyInput.setTypeface(null, Typeface.NORMAL);
    distanceInput.setTypeface(null, Typeface.NORMAL);
    fuelInput.setTypeface(null, Typeface.NORMAL);
    if (firstInput != null)
      firstInput.setTypeface(null, Typeface.BOLD);
    if (secondInput != null)
      secondInput.setTypeface(null, Typeface.BOLD);
    // Runs on every focused edit. An edit to priceInput matches none of the branches above and
    // only refreshes the cost.
    recalculate();
  }

  @Override
  protected EditText[] getInputTexts()
  {
    return new EditText[] { distanceInput, efficiencyInput, fuelInput, priceInput };
  }

  @Override
  protected EditText[] getReadOnlyTexts()
  {
    return new EditText[] { costOutput };
  }

  @Override
  protected void clearInput()
  {
    // Clears the price field too, since it is part of getInputTexts.
    for (EditText editText : getInputTexts())
    {
      editText.setText("");
      editText.setTypeface(null, Typeface.NORMAL);
    }
    // With the pair emptied, the next two edits define it again.
    firstInput = null;
    secondInput = null;
  }

  @Override
  protected boolean shouldBoldOnFocus()
  {
    // Bold marks the pair chosen in onInputChanged rather than the focused field.
    return false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_screen_misc_mileage, container, false);
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // A unit change re-derives the missing value and re-expresses the non-pair fields in the new
    // units.
    recalculate();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Stores spinner positions, not unit names, so they stay valid only while the entry order in
    // onViewCreated is unchanged.
    Preferences.putInt(getScreenData(), "distance", distanceSpinner.getSelectedItemPosition());
    Preferences.putInt(getScreenData(), "efficiency", efficiencySpinner.getSelectedItemPosition());
    Preferences.putInt(getScreenData(), "fuel", fuelSpinner.getSelectedItemPosition());
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // The pair is saved as view ids, with 0 when a slot is empty, and is looked up again in
    // onViewCreated.
    outState.putInt("first_input", firstInput != null ? firstInput.getId() : 0);
    outState.putInt("second_input", secondInput != null ? secondInput.getId() : 0);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    // All views are found before the spinners get listeners and selections, since recalculate
    // reads every one of these fields.
    distanceInput = (EditText) view.findViewById(R.id.distanceInput);
    efficiencyInput = (EditText) view.findViewById(R.id.efficiencyInput);
    fuelInput = (EditText) view.findViewById(R.id.fuelInput);
    distanceSpinner = (Spinner) view.findViewById(R.id.distanceSpinner);
    efficiencySpinner = (Spinner) view.findViewById(R.id.efficiencySpinner);
    fuelSpinner = (Spinner) view.findViewById(R.id.fuelSpinner);
    costPanel = (ViewGroup) view.findViewById(R.id.costPanel);
    priceInput = (EditText) view.findViewById(R.id.priceInput);
    costOutput = (EditText) view.findViewById(R.id.costOutput);

    distanceSpinner.setOnItemSelectedListener(this);
    efficiencySpinner.setOnItemSelectedListener(this);
    fuelSpinner.setOnItemSelectedListener(this);

    List<String> distanceEntries = new LinkedList<>();
    List<String> efficiencyEntries = new LinkedList<>();
    List<String> fuelEntries = new LinkedList<>();

    distanceEntries.add(getString(R.string.length_kilometer));
    distanceEntries.add(getString(R.string.length_mile));

    efficiencyEntries.add(getString(R.string.fuel_l100km));
    efficiencyEntries.add(getString(R.string.fuel_kml));
    efficiencyEntries.add(getString(R.string.fuel_mpgus));
    efficiencyEntries.add(getString(R.string.fuel_mpgimp));

    fuelEntries.add(getString(R.string.volume_liter));
    fuelEntries.add(getString(R.string.volume_us_gallon));
    fuelEntries.add(getString(R.string.volume_imp_gallon));

    ArrayAdapter<String> distanceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, distanceEntries);
    ArrayAdapter<String> efficiencyAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, efficiencyEntries);
    ArrayAdapter<String> fuelAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, fuelEntries);

    distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    efficiencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    fuelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    distanceSpinner.setAdapter(distanceAdapter);
    efficiencySpinner.setAdapter(efficiencyAdapter);
    fuelSpinner.setAdapter(fuelAdapter);

    MeasuringUnit measuringUnit = AppSettings.getMeasuringUnit();
    // Saved positions take priority. Without them, metric settings default to km, l/100km and
    // liters, and any other setting defaults to miles, mpg US and US gallons.
    distanceSpinner.setSelection(Preferences.getInt(getScreenData(), "distance", measuringUnit == MeasuringUnit.METRIC ? 0 : 1));
    efficiencySpinner.setSelection(Preferences.getInt(getScreenData(), "efficiency", measuringUnit == MeasuringUnit.METRIC ? 0 : 2));
    fuelSpinner.setSelection(Preferences.getInt(getScreenData(), "fuel", measuringUnit == MeasuringUnit.METRIC ? 0 : 1));

    if (savedInstanceState != null)
    {
      // Restores the pair and its bold marking, which onInputChanged would otherwise set only
      // after the next edit.
      firstInput = (EditText) view.findViewById(savedInstanceState.getInt("first_input"));
      secondInput = (EditText) view.findViewById(savedInstanceState.getInt("second_input"));
      if (firstInput != null)
        firstInput.setTypeface(null, Typeface.BOLD);
      if (secondInput != null)
        secondInput.setTypeface(null, Typeface.BOLD);
    }
  }
}
