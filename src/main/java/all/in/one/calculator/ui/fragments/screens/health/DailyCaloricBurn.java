/*
 * Estimates daily calorie burn from sex, age, height, weight and one of four activity levels,
 * recalculating on every field change, every radio-button click and every change of the checked
 * activity. onCreate fills lifestyleOptions with the four activity button ids, and onViewCreated
 * uses that list to restore the saved choice, so the list must exist before the view is built.
 * Body entries are shared with the other health screens through null-scoped SettingsStore keys,
 * while the activity level is stored under getSolver() as an index into that list.
 * calculateCalories picks sex coefficients and an activity multiplier, and converts metric input
 * to pounds and inches before applying them.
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
import android.widget.RadioGroup;

import java.util.LinkedList;
import java.util.List;

import javax.measure.unit.NonSI;

import org.jscience.physics.amount.Amount;

public class DailyCaloricBurn extends ScreenFragment implements UnitsSpinner.UnitsChangedListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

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
     * Activity button ids in a fixed order; the position of an id is what gets saved, so
     * reordering this list changes the meaning of values already stored.
     */
    private List<Integer> lifestyleOptions;

    /**
     * Metric hides the inches entry and labels height in centimetres, while imperial shows feet
     * and inches; hints and tags follow the selected system.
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
        calculateCalories();
    }

    @Override
    protected EditText[] getInputFields() {
        return new EditText[]{caloriesResult};
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[]{ageInput, height1Input, height2Input, weightInput};
    }

    /**
     * Recalculates whenever the checked activity changes, which includes the check() call made
     * while restoring in onViewCreated.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        calculateCalories();
    }

    @Override
    public void onClick(View v) {
        calculateCalories();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order of these ids sets the stored index: 0 is sedentary, 1 lightly active, 2
        // moderately active and 3 very active.
        lifestyleOptions = new LinkedList<Integer>();

        lifestyleOptions.add(R.id.sedentarySelect);
        lifestyleOptions.add(R.id.lightlyActiveSelect);
        lifestyleOptions.add(R.id.moderatelyActiveSelect);
        lifestyleOptions.add(R.id.veryActiveSelect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_health_daily_caloric_burn, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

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
        // The activity level is saved as the position of the checked button id in
        // lifestyleOptions, under the getSolver() scope rather than the shared null scope.
        SettingsStore.putInt(getSolver(), "lifestyle",
                lifestyleOptions.indexOf(lifestyleGroup.getCheckedRadioButtonId()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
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

        maleSelect.setOnClickListener(this);
        femaleSelect.setOnClickListener(this);
        sedentarySelect.setOnClickListener(this);
        lightlyActiveSelect.setOnClickListener(this);
        moderatelyActiveSelect.setOnClickListener(this);
        veryActiveSelect.setOnClickListener(this);

        lifestyleGroup = (RadioGroup) view.findViewById(R.id.lifestyleGroup);

        lifestyleGroup.setOnCheckedChangeListener(this);

        ((UnitsSpinner) view.findViewById(R.id.units)).setOnUnitsChangedListener(this);

        ageInput.setText(formatNumber(SettingsStore.getFloat(null,
                "age")));
        height1Input.setText(formatNumber(SettingsStore.getFloat(null,
                "height_1")));
        height2Input.setText(formatNumber(SettingsStore.getFloat(null,
                "height_2")));
        weightInput.setText(formatNumber(SettingsStore.getFloat(null,
                "weight")));
        femaleSelect.setChecked(SettingsStore.getInt(null,
                "gender", -1) == 1);
        // The stored index maps back to a button id, and with nothing stored the default 0 selects
        // sedentary; since the listener is already attached above, this check also triggers a
        // recalculation.
        lifestyleGroup.check(lifestyleOptions.get(SettingsStore.getInt(getSolver(),
                "lifestyle", 0)));
    }

    private void calculateCalories() {
        // Each call reads all four entries afresh, and takes sex and activity from the buttons'
        // checked state at that moment.
        Double age = parseField(ageInput);
        Double height1 = parseField(height1Input);
        Double height2 = parseField(height2Input);
        Double weight = parseField(weightInput);

        Double baseCalories;
        Double weightFactor;
        Double heightFactor;
        Double ageFactor;

        // Anything other than male, including no sex selected at all, uses the female
        // coefficients.
        if (maleSelect.isChecked()) {
            baseCalories = 66d;
            weightFactor = 6.3;
            heightFactor = 12.9d;
            ageFactor = 6.8d;
        } else {
            baseCalories = 655d;
            weightFactor = 4.3;
            heightFactor = 4.7d;
            ageFactor = 4.7d;
        }

        Double lifestyleFactor;

        // When none of the first three is checked, the code falls through to the very active
        // multiplier of 1.65.
        if (sedentarySelect.isChecked()) {
            lifestyleFactor = 1.2d;
        } else if (lightlyActiveSelect.isChecked()) {
            lifestyleFactor = 1.34d;
        } else if (moderatelyActiveSelect.isChecked()) {
            lifestyleFactor = 1.46d;
        } else {
            lifestyleFactor = 1.65d;
        }

        Double calories;

        // Example: a sedentary male aged 30 at 70 kg and 175 cm has 70 × 2.20462 ≈ 154.32 lb and
        // 175 × 0.393701 ≈ 68.90 in, so the result is (66 + 6.3 × 154.32 + 12.9 × 68.90 − 6.8 ×
        // 30) × 1.2 ≈ 2067.6.
        if (CalculatorSettings.getMeasuringUnits() == UnitSystem.METRIC) {
            // Factors are for pounds and inches, so convert kg and cm first
            calories = (baseCalories + (
                    (weightFactor * (weight * 2.20462)) +
                            (heightFactor * (height1 * 0.393701)) -
                            ageFactor * age)) *
                    lifestyleFactor;
        } else {
            // A missing feet or inches part counts as zero when the other part is a number.
            if (Double.isNaN(height1) && !Double.isNaN(height2)) {
                height1 = 0d;
            }

            if (Double.isNaN(height2) && !Double.isNaN(height1)) {
                height2 = 0d;
            }

            // Feet plus inches expressed as total inches, so 5 ft 9 in becomes 69, the unit the
            // height factor expects.
            height1 = Amount.valueOf(height1, NonSI.FOOT).plus(
                    Amount.valueOf(height2, NonSI.INCH)
            ).doubleValue(NonSI.INCH);

            // Imperial input is used as entered: a sedentary male aged 30 at 154 lb and 69 in
            // gives (66 + 970.2 + 890.1 − 204) × 1.2 ≈ 2066.8.
            calories = (baseCalories + (
                    (weightFactor * (weight)) +
                            (heightFactor * (height1)) -
                            ageFactor * age)) *
                    lifestyleFactor;
        }

        caloriesResult.setText(formatNumber(calories));
    }

}
