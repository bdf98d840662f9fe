/*
 * Estimates body fat percentage from age, height, weight and the selected sex. It recalculates
 * through onFieldChanged and whenever a sex button is clicked, while a units change only rewrites
 * hints and tags and calls clearAll. Entries are restored from SettingsStore in onViewCreated and
 * written back in onPause under null-scoped keys that the BMI and caloric screens also use, so a
 * value typed on one health screen reappears on the others. calculateBodyFat derives a BMI in the
 * current measuring units and feeds it into a linear formula whose coefficients depend on whether
 * the age is under 15.
 */
package all.in.one.calculator.ui.fragments.screens.health;

import all.in.one.calculator.R;
import all.in.one.calculator.units.UnitSystem;
import all.in.one.calculator.components.AppSettings.CalculatorSettings;
import all.in.one.calculator.components.AppSettings.SettingsStore;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.ui.views.UnitsSpinner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import javax.measure.unit.NonSI;

import org.jscience.physics.amount.Amount;

public class BodyFatPercentage extends ScreenFragment implements UnitsSpinner.UnitsChangedListener, View.OnClickListener {

    private EditText ageInput;
    private EditText height1Input;
    private EditText height2Input;
    private EditText weightInput;
    private EditText bodyFatResult;

    private RadioButton maleSelect;
    private RadioButton femaleSelect;

    /**
     * Metric takes one height entry in centimetres and hides the second one, while imperial splits
     * height into feet and inches; each tag pairs the field label with its unit string.
     */
    @Override
    public void onUnitsChanged(UnitSystem selectedUnitSystem) {
        switch (selectedUnitSystem) {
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

        clearAll();
    }

    @Override
    protected void onFieldChanged(EditText editText) {
        calculateBodyFat();
    }

    @Override
    protected EditText[] getInputFields() {
        return new EditText[]{bodyFatResult};
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[]{ageInput, height1Input, height2Input, weightInput};
    }

    @Override
    public void onClick(View v) {
        calculateBodyFat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_health_body_fat_percentage, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Gender is saved as 1 for female and 0 otherwise, and because these keys carry no
        // screen-specific scope they overwrite what the other health screens saved.
        SettingsStore.putFloat(null, "age",
                (float) parseField(ageInput));
        SettingsStore.putFloat(null, "height_1",
                (float) parseField(height1Input));
        SettingsStore.putFloat(null, "height_2",
                (float) parseField(height2Input));
        SettingsStore.putFloat(null, "weight",
                (float) parseField(weightInput));
        SettingsStore.putInt(null, "gender",
                femaleSelect.isChecked() ? 1 : 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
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

        ageInput.setText(formatNumber(SettingsStore.getFloat(null,
                "age")));
        height1Input.setText(formatNumber(SettingsStore.getFloat(null,
                "height_1")));
        height2Input.setText(formatNumber(SettingsStore.getFloat(null,
                "height_2")));
        weightInput.setText(formatNumber(SettingsStore.getFloat(null,
                "weight")));
        // With nothing stored the default is -1, so the female button stays unchecked; a stored 0
        // also leaves it unchecked without checking the male button.
        femaleSelect.setChecked(SettingsStore.getInt(null,
                "gender", -1) == 1);
    }

    private void calculateBodyFat() {
        Double age = parseField(ageInput);
        Double height1 = parseField(height1Input);
        Double height2 = parseField(height2Input);
        Double weight = parseField(weightInput);

        Double highBmiFactor;
        Double age2;
        Double gender2;
        Double const2;

        // Children under 15 use a different set of coefficients than adults
        if (age < 15) {
            highBmiFactor = 1.51;
            age2 = -0.7;
            // The sex term is subtracted later, so selecting female leaves it at 0.
            gender2 = maleSelect.isChecked() ? 3.6 : 0d;
            const2 = 1.4;
        } else {
            highBmiFactor = 1.20;
            age2 = 0.23;
            gender2 = maleSelect.isChecked() ? 10.8 : 0d;
            const2 = -5.4;
        }

        Double bmi;

        // The branch follows the global measuring-units setting read at calculation time, not the
        // value last passed to onUnitsChanged.
        if (CalculatorSettings.getMeasuringUnits() == UnitSystem.METRIC) {
            // Centimetres to metres, so 170 cm and 65 kg give 65 / 1.7² ≈ 22.49.
            height1 /= 100;

            bmi = weight /
                    (Math.pow(height1, 2));
        } else {
            // When only one of feet or inches is a number, the other counts as zero, so entering 6
            // ft alone works; if both are NaN they stay NaN and so does the result.
            if (Double.isNaN(height1) && !Double.isNaN(height2)) {
                height1 = 0d;
            }

            if (Double.isNaN(height2) && !Double.isNaN(height1)) {
                height2 = 0d;
            }

            // Feet and inches are merged into total inches, so 5 ft 10 in becomes 70.
            height1 = Amount.valueOf(height1, NonSI.FOOT).plus(
                    Amount.valueOf(height2, NonSI.INCH)
            ).doubleValue(NonSI.INCH);

            // Converts lb/in² to kg/m²
            bmi = weight * 703.06957964d /
                    (Math.pow(height1, 2));
        }

        // Example for an adult male with BMI 22.49 and age 30: 22.49 × 1.20 + 30 × 0.23 − 10.8 −
        // 5.4 ≈ 17.69. Under 15 the factors are 1.51, −0.7 and +1.4, so a 10-year-old girl with
        // BMI 18 gets 27.18 − 7 + 1.4 = 21.58.
        Double bodyFat = (bmi * highBmiFactor) + (age * age2) - gender2 + const2;

        // A NaN in any input carries through the arithmetic, and in that case the result box is
        // emptied instead of showing NaN.
        bodyFatResult.setText(!Double.isNaN(bodyFat) ? formatNumber(bodyFat) + "%" : "");
    }

}
