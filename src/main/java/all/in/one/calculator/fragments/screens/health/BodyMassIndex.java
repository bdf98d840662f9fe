/*
 * Computes body mass index from height and weight in metric or imperial units and highlights the
 * matching weight category. Every input change calls analyzeBMI, which first resets all four
 * category labels to normal and then computes BMI. It then bolds one label and shows the analysis
 * panel, or clears the result and hides the panel when BMI is NaN. onViewCreated binds the views
 * and restores saved values, and onPause stores them under the same key names the body fat screen
 * uses.
 */
package all.in.one.calculator.fragments.screens.health;

import all.in.one.calculator.R;
import all.in.one.calculator.units.MeasuringUnit;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.settings.AppSettings;
import all.in.one.calculator.ui.views.UnitsSpinner;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import javax.measure.unit.NonSI;

import org.jscience.physics.amount.Amount;

public class BodyMassIndex extends ScreenFragment implements UnitsSpinner.OnUnitsChangedListener {

    private EditText height1Input;
    private EditText height2Input;
    private EditText weightInput;
    private EditText bmiResult;
    private TextView underWeightLabel;
    private TextView normalWeightLabel;
    private TextView overWeightLabel;
    private TextView obeseLabel;
    private View analyzePanel;

    @Override
    protected void onInputChanged(final EditText editText) {
        analyzeBMI();
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{height1Input, height2Input, weightInput};
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[]{bmiResult};
    }

    @Override
    public void onUnitSystemChanged(final MeasuringUnit unit) {
        // Metric takes height in centimetres in one field and hides the inch field, while imperial
        // splits height into feet and inches. Each tag combines the field name with its unit
        // label.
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

        // The inputs are emptied so that values typed under the previous unit system are not
        // reinterpreted under the new one.
        clearInput();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_health_body_mass_index, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only height and weight are saved, because this screen has no age or sex inputs.
        AppSettings.Preferences.putFloat(null, "height_1", (float) parseInput(height1Input));
        AppSettings.Preferences.putFloat(null, "height_2", (float) parseInput(height2Input));
        AppSettings.Preferences.putFloat(null, "weight", (float) parseInput(weightInput));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        height1Input = (EditText) view.findViewById(R.id.height1Input);
        height2Input = (EditText) view.findViewById(R.id.height2Input);
        weightInput = (EditText) view.findViewById(R.id.weightInput);
        bmiResult = (EditText) view.findViewById(R.id.bmiResult);
        underWeightLabel = (TextView) view.findViewById(R.id.underWeightLabel);
        normalWeightLabel = (TextView) view.findViewById(R.id.normalWeightLabel);
        overWeightLabel = (TextView) view.findViewById(R.id.overWeightLabel);
        obeseLabel = (TextView) view.findViewById(R.id.obeseLabel);
        analyzePanel = view.findViewById(R.id.analyzePanel);

        ((UnitsSpinner) view.findViewById(R.id.units)).setOnUnitsChangedListener(this);

        height1Input.setText(formatNumber(AppSettings.Preferences.getFloat(null, "height_1")));
        height2Input.setText(formatNumber(AppSettings.Preferences.getFloat(null, "height_2")));
        weightInput.setText(formatNumber(AppSettings.Preferences.getFloat(null, "weight")));
    }

    private void analyzeBMI() {
        // Resetting every label first ensures that at most one stays bold after each recompute.
        underWeightLabel.setTypeface(null, Typeface.NORMAL);
        normalWeightLabel.setTypeface(null, Typeface.NORMAL);
        overWeightLabel.setTypeface(null, Typeface.NORMAL);
        obeseLabel.setTypeface(null, Typeface.NORMAL);

        final Double height1 = parseInput(height1Input);
        final Double height2 = parseInput(height2Input);
        final Double weight = parseInput(weightInput);
        Double height;
        Double bmi;

        // The unit system comes from settings, not from the spinner callback. Metric divides
        // centimetres by 100, so 175 cm and 70 kg give 70 / 1.75² ≈ 22.86.
        if (AppSettings.BillingState.getMeasuringUnit() == MeasuringUnit.METRIC) {
            height = height1 / 100;
            bmi = weight / Math.pow(height, 2.0);
        } else {
            // Feet and inches are summed as JScience amounts and read back in inches. For example,
            // 5 ft 10 in gives 70 in, so 160 lb yields 703.07 × 160 / 4900 ≈ 22.96.
            height = Amount.valueOf(height1, NonSI.FOOT)
                    .plus(Amount.valueOf(height2, NonSI.INCH))
                    .doubleValue(NonSI.INCH);
            // Scales lb/in² to the kg/m² BMI scale
            bmi = (703.06957964 * weight) / Math.pow(height, 2.0);
        }

        // A NaN can come from 0/0 when height and weight are both zero. In that case the result
        // text is emptied and the category panel is hidden.
        if (!Double.isNaN(bmi)) {
            bmiResult.setText(formatNumber(bmi));
            analyzePanel.setVisibility(View.VISIBLE);

            // The bands are: below 18.5 underweight, 18.5 up to 25 normal, 25 up to 30 overweight,
            // and 30 and above obese. Each band includes its lower bound, so exactly 25.0 counts
            // as overweight. A BMI of 22.86 falls in the normal band.
            if (bmi < 18.5) {
                underWeightLabel.setTypeface(null, Typeface.BOLD);
            } else if (bmi >= 18.5 && bmi < 25.0) {
                normalWeightLabel.setTypeface(null, Typeface.BOLD);
            } else if (bmi >= 25.0 && bmi < 30.0) {
                overWeightLabel.setTypeface(null, Typeface.BOLD);
            } else if (bmi >= 30.0) {
                obeseLabel.setTypeface(null, Typeface.BOLD);
            }

        } else {
            bmiResult.setText("");
            analyzePanel.setVisibility(View.GONE);
        }
    }
}
