/*
 * Estimates body fat percentage from age, height, weight and the selected sex, and recomputes
 * whenever an input changes or a sex radio button is clicked. analyzeBodyFat reads the inputs and
 * converts height to metres or to inches, depending on the unit system stored in settings. It then
 * derives BMI and feeds it into a linear formula whose coefficients depend on age and sex.
 * onViewCreated must run before any callback, because it binds every field the other methods use
 * and restores the saved values. onPause writes those values back under the same keys.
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

import javax.measure.unit.NonSI;

import org.jscience.physics.amount.Amount;

public class BodyFatPercentage extends ScreenFragment implements UnitsSpinner.OnUnitsChangedListener, View.OnClickListener {

    private EditText ageInput;
    private EditText height1Input;
    private EditText height2Input;
    private EditText weightInput;
    private EditText bodyFatResult;
    private RadioButton maleSelect;
    private RadioButton femaleSelect;

    @Override
    protected void onInputChanged(final EditText editText) {
        analyzeBodyFat();
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{ageInput, height1Input, height2Input, weightInput};
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[]{bodyFatResult};
    }

    @Override
    public void onUnitSystemChanged(final MeasuringUnit unit) {
        // Metric uses one centimetre field and hides the inch field, while imperial shows feet
        // plus inches. Each tag pairs the field name with its unit label.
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

        // Inputs are cleared after the switch, so a number typed in one unit is not reread as the
        // other.
        clearInput();
    }

    @Override
    public void onClick(final View v) {
        // Both radio buttons route here, so changing sex recomputes the result at once instead of
        // waiting for a text edit.
        analyzeBodyFat();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_screen_health_body_fat_percentage, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Height and weight use the same key names and null first argument as the BMI screen.
        // Gender is saved as 1 when female is checked and 0 otherwise.
        AppSettings.Preferences.putFloat(null, "age", (float) parseInput(ageInput));
        AppSettings.Preferences.putFloat(null, "height_1", (float) parseInput(height1Input));
        AppSettings.Preferences.putFloat(null, "height_2", (float) parseInput(height2Input));
        AppSettings.Preferences.putFloat(null, "weight", (float) parseInput(weightInput));
        AppSettings.Preferences.putInt(null, "gender", femaleSelect.isChecked() ? 1 : 0);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ageInput = (EditText) view.findViewById(R.id.ageInput);
        height1Input = (EditText) view.findViewById(R.id.height1Input);
        height2Input = (EditText) view.findViewById(R.id.height2Input);
        weightInput = (EditText) view.findViewById(R.id.weightInput);
        bodyFatResult = (EditText) view.findViewById(R.id.bodyFatResult);
        maleSelect = (RadioButton) view.findViewById(R.id.maleSelect);
        femaleSelect = (RadioButton) view.findViewById(R.id.femaleSelect);
        maleSelect.setOnClickListener(this);
        femaleSelect.setOnClickListener(this);

        ((UnitsSpinner) view.findViewById(R.id.units)).setOnUnitsChangedListener(this);

        ageInput.setText(formatNumber(AppSettings.Preferences.getFloat(null, "age")));
        height1Input.setText(formatNumber(AppSettings.Preferences.getFloat(null, "height_1")));
        height2Input.setText(formatNumber(AppSettings.Preferences.getFloat(null, "height_2")));
        weightInput.setText(formatNumber(AppSettings.Preferences.getFloat(null, "weight")));
        // Only a stored 1 checks the female button. The default of -1 for a missing value leaves
        // it unchecked, and this code never checks the male button.
        femaleSelect.setChecked(AppSettings.Preferences.getInt(null, "gender", -1) == 1);
    }

    private void analyzeBodyFat() {
        final Double age = parseInput(ageInput);
        final Double height1 = parseInput(height1Input);
        final Double height2 = parseInput(height2Input);
        Double height;
        final Double weight = parseInput(weightInput);
        Double k1, k2, k3, k4;
        double bmiWeight;

        // Ages below 15 take the child coefficients, so age 15 itself uses the adult set.
        if (age < 15.0) {
            k1 = 1.51;
            k2 = -0.70;
            k3 = 3.6;
            k4 = 1.4;
        } else {
            k1 = 1.2;
            k2 = 0.23;
            k3 = 10.8;
            k4 = -5.4;
        }

        // The k3 term is subtracted only when male is checked, so a pair with neither button
        // checked is scored like female.
        if (!maleSelect.isChecked()) {
            k3 = 0.0;
        }

        // The unit system is read from settings rather than from the spinner callback argument.
        // For metric, 175 cm becomes 1.75 m.
        if (AppSettings.BillingState.getMeasuringUnit() == MeasuringUnit.METRIC) {
            height = height1 / 100;
            bmiWeight = weight;
        } else {
            // Feet and inches are summed as JScience amounts and read back in inches, so 5 ft 10
            // in becomes 70 in.
            height = Amount.valueOf(height1, NonSI.FOOT)
                    .plus(Amount.valueOf(height2, NonSI.INCH))
                    .doubleValue(NonSI.INCH);
            // Scales lb/in² to the kg/m² BMI scale
            bmiWeight = 703.06957964 * weight;
        }

        // Metric example: 70 kg at 1.75 m gives 70 / 3.0625 ≈ 22.86.
        final Double bmi = bmiWeight / Math.pow(height, 2.0);
        // For an adult male aged 30 with BMI 22.86, the result is 27.43 + 6.9 - 10.8 - 5.4 ≈
        // 18.13. An adult female with the same values drops k3 and gets ≈ 28.93.
        final Double bodyFat = bmi * k1 + age * k2 - k3 + k4;

        // A NaN result, such as 0/0 when height and weight are both zero, empties the field
        // instead of showing a number.
        bodyFatResult.setText(!Double.isNaN(bodyFat) ? (formatNumber(bodyFat) + '%') : "");
    }
}
