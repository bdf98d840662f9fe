/*
 * Estimates daily calorie burn from age, height, weight, gender and activity level, and shows the
 * result in a read-only field. A text edit, a radio click or a lifestyle group change each ends in
 * analyzeCalories, which reads the current fields and rewrites the result. Field values are
 * restored from preferences when the view is created and stored again on pause. The unit spinner
 * swaps field hints and clears the input.
 */
package all.in.one.calculator.fragments.screens.health;

import all.in.one.calculator.R;
import all.in.one.calculator.units.MeasuringUnit;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.settings.AppSettings;
import all.in.one.calculator.ui.views.UnitsSpinner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.LinkedList;
import java.util.List;

import javax.measure.unit.NonSI;

import org.jscience.physics.amount.Amount;

public class DailyCaloricBurn extends ScreenFragment implements UnitsSpinner.OnUnitsChangedListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private EditText ageInput;
    private EditText height1Input;
    private EditText height2Input;
    private EditText weightInput;
    private EditText caloriesResult;
    private RadioButton maleSelect;
    private RadioButton femaleSelect;
    private RadioButton sedentarySelect;
    private RadioButton lightlyActiveSelect;
    private RadioButton moderatelyActiveSelect;
    private RadioButton veryActiveSelect;
    private RadioGroup lifestyleGroup;
    /**
     * Lifestyle radio ids in selection order; a button's index in this list is the value stored
     * under "lifestyle", and that index looks the button back up on restore.
     */
    private List<Integer> lifestyleIds;

    @Override
    protected void onInputChanged(final EditText editText) {
        analyzeCalories();
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{ageInput, height1Input, height2Input, weightInput};
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[]{caloriesResult};
    }

    /**
     * Metric takes height in centimetres in one field and hides the second field, while imperial
     * splits feet and inches across both fields; each tag holds a field label with its unit.
     */
    @Override
    public void onUnitSystemChanged(final MeasuringUnit unit) {
        switch (unit) {
            case METRIC:
                height1Input.setHint(R.string.length_cm);
                weightInput.setHint(R.string.weight_kg);
                height1Input.setTag(getString(R.string.common_height) + " (" + getString(R.string.length_cm) + ")");
                weightInput.setTag(getString(R.string.common_weight) + " (" + getString(R.string.weight_kg) + ")");
                height2Input.setVisibility(View.GONE);
                break;

            case IMPERIAL:
                height1Input.setHint(R.string.length_ft);
                height2Input.setHint(R.string.length_in);
                weightInput.setHint(R.string.weight_lbs);
                height1Input.setTag(getString(R.string.common_height) + " (" + getString(R.string.length_ft) + ")");
                height2Input.setTag(getString(R.string.common_height) + " (" + getString(R.string.length_in) + ")");
                weightInput.setTag(getString(R.string.common_weight) + " (" + getString(R.string.weight_lbs) + ")");
                height2Input.setVisibility(View.VISIBLE);
                break;
        }

        // Clears the fields so numbers typed in the old units are not read in the new ones.
        clearInput();
    }

    @Override
    public void onClick(final View v) {
        analyzeCalories();
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        analyzeCalories();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here rather than in onViewCreated because restoring the lifestyle selection there
        // indexes into this list.
        lifestyleIds = new LinkedList<Integer>();
        lifestyleIds.add(R.id.sedentarySelect);
        lifestyleIds.add(R.id.lightlyActiveSelect);
        lifestyleIds.add(R.id.moderatelyActiveSelect);
        lifestyleIds.add(R.id.veryActiveSelect);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_health_daily_caloric_burn, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Text fields are saved as parsed floats, and gender as 1 when female is checked, 0
        // otherwise; unlike the other values, the lifestyle index is stored under getScreenData().
        AppSettings.Preferences.putFloat(null, "age", (float) parseInput(ageInput));
        AppSettings.Preferences.putFloat(null, "height_1", (float) parseInput(height1Input));
        AppSettings.Preferences.putFloat(null, "height_2", (float) parseInput(height2Input));
        AppSettings.Preferences.putFloat(null, "weight", (float) parseInput(weightInput));
        AppSettings.Preferences.putInt(null, "gender", femaleSelect.isChecked() ? 1 : 0);
        AppSettings.Preferences.putInt(getScreenData(), "lifestyle", lifestyleIds.indexOf(lifestyleGroup.getCheckedRadioButtonId()));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ageInput = (EditText) view.findViewById(R.id.ageInput);
        height1Input = (EditText) view.findViewById(R.id.height1Input);
        height2Input = (EditText) view.findViewById(R.id.height2Input);
        weightInput = (EditText) view.findViewById(R.id.weightInput);
        caloriesResult = (EditText) view.findViewById(R.id.caloriesResult);
        maleSelect = (RadioButton) view.findViewById(R.id.maleSelect);
        femaleSelect = (RadioButton) view.findViewById(R.id.femaleSelect);
        sedentarySelect = (RadioButton) view.findViewById(R.id.sedentarySelect);
        lightlyActiveSelect = (RadioButton) view.findViewById(R.id.lightlyActiveSelect);
        moderatelyActiveSelect = (RadioButton) view.findViewById(R.id.moderatelyActiveSelect);
        veryActiveSelect = (RadioButton) view.findViewById(R.id.veryActiveSelect);
        // Gender buttons recompute only through clicks, while the lifestyle buttons also report
        // through the group's check-change listener, so one lifestyle change may recompute twice.
        maleSelect.setOnClickListener(this);
        femaleSelect.setOnClickListener(this);
        sedentarySelect.setOnClickListener(this);
        lightlyActiveSelect.setOnClickListener(this);
        moderatelyActiveSelect.setOnClickListener(this);
        veryActiveSelect.setOnClickListener(this);
        lifestyleGroup = (RadioGroup) view.findViewById(R.id.lifestyleGroup);
        lifestyleGroup.setOnCheckedChangeListener(this);

        ((UnitsSpinner) view.findViewById(R.id.units)).setOnUnitsChangedListener(this);

        ageInput.setText(formatNumber(AppSettings.Preferences.getFloat(null, "age")));
        height1Input.setText(formatNumber(AppSettings.Preferences.getFloat(null, "height_1")));
        height2Input.setText(formatNumber(AppSettings.Preferences.getFloat(null, "height_2")));
        weightInput.setText(formatNumber(AppSettings.Preferences.getFloat(null, "weight")));
        // The default of -1 leaves female unchecked and male untouched, and analyzeCalories treats
        // anything but a checked male as female.
        femaleSelect.setChecked(AppSettings.Preferences.getInt(null, "gender", -1) == 1);
        lifestyleGroup.check(lifestyleIds.get(AppSettings.Preferences.getInt(getScreenData(), "lifestyle", 0)));
    }

    /**
     * Computes (k1 + k2*weight + k3*height - k4*age) * multiplier, with weight in pounds and
     * height in inches; k2 and k3 are scaled in place. Example: male, metric, 70 kg, 175 cm, age
     * 30, sedentary gives 66 + 6.3*154.32 + 12.9*68.90 - 6.8*30 ≈ 1723.0, and times 1.2 ≈ 2067.6.
     */
    private void analyzeCalories() {
        final Double age = parseInput(ageInput);
        final Double height1 = parseInput(height1Input);
        final Double height2 = parseInput(height2Input);
        Double height;
        final Double weight = parseInput(weightInput);
        Double k1, k2, k3, k4;

        // Every other case, including neither gender button checked, uses the female set.
        if (maleSelect.isChecked()) {
            k1 = 66.0;
            k2 = 6.3;
            k3 = 12.9;
            k4 = 6.8;
        } else {
            k1 = 655.0;
            k2 = 4.3;
            k3 = 4.7;
            k4 = 4.7;
        }

        // Metric input is converted to pounds and inches
        if (AppSettings.BillingState.getMeasuringUnit() == MeasuringUnit.METRIC) {
            k2 *= weight * 2.20462;
            k3 *= height1 * 0.393701;
        } else {
            // JScience sums feet and inches and returns the total in inches, so 5 ft plus 9 in
            // gives 69.
            height = Amount.valueOf(height1, NonSI.FOOT)
                    .plus(Amount.valueOf(height2, NonSI.INCH))
                    .doubleValue(NonSI.INCH);
            k2 *= weight;
            k3 *= height;
        }

        // Activity level multiplier
        double multiplier;

        if (sedentarySelect.isChecked()) {
            multiplier = 1.2;
        } else if (lightlyActiveSelect.isChecked()) {
            multiplier = 1.34;
        } else if (moderatelyActiveSelect.isChecked()) {
            multiplier = 1.46;
        } else {
            multiplier = 1.65;
        }

        final Double calories = (k1 + (k2 + k3 - k4 * age)) * multiplier;

        caloriesResult.setText(formatNumber(calories));
    }

}
