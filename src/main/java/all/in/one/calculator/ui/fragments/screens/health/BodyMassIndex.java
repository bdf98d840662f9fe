/*
 * Computes body mass index from height and weight in metric or imperial units and highlights the
 * weight category it falls in. On each field change calculateBmi first resets all four category
 * labels to normal weight and derives the BMI. It then either shows the value with one label
 * bolded and the analysis panel visible, or clears the result and hides the panel when the BMI is
 * NaN. Height and weight are restored from and saved to SettingsStore under null-scoped keys
 * shared with the other health screens.
 */
package all.in.one.calculator.ui.fragments.screens.health;

import all.in.one.calculator.R;
import all.in.one.calculator.units.UnitSystem;
import all.in.one.calculator.components.AppSettings.CalculatorSettings;
import all.in.one.calculator.components.AppSettings.SettingsStore;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;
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

public class BodyMassIndex extends ScreenFragment implements UnitsSpinner.UnitsChangedListener {

    /**
     * This panel holds the four category labels and is visible only while a BMI value is
     * displayed.
     */
    private View analyzePanel;

    private TextView underWeightLabel;
    private TextView normalWeightLabel;
    private TextView overWeightLabel;
    private TextView obeseLabel;

    private EditText height1Input;
    private EditText height2Input;
    private EditText weightInput;
    private EditText bmiResult;

    /**
     * Metric hides the inches entry because centimetres need a single field; each tag holds a
     * label-with-unit string for its entry.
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
        calculateBmi();
    }

    @Override
    protected EditText[] getInputFields() {
        return new EditText[]{bmiResult};
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[]{height1Input, height2Input, weightInput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_health_body_mass_index, container, false);
    }

    /**
     * Only height and weight are saved, under the same keys the body fat and caloric screens use,
     * so whichever screen pauses last decides the stored values.
     */
    @Override
    public void onPause() {
        super.onPause();

        SettingsStore.putFloat(null, "height_1",
                (float) parseField(height1Input));
        SettingsStore.putFloat(null, "height_2",
                (float) parseField(height2Input));
        SettingsStore.putFloat(null, "weight",
                (float) parseField(weightInput));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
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

        height1Input.setText(formatNumber(SettingsStore.getFloat(null,
                "height_1")));
        height2Input.setText(formatNumber(SettingsStore.getFloat(null,
                "height_2")));
        weightInput.setText(formatNumber(SettingsStore.getFloat(null,
                "weight")));
    }

    private void calculateBmi() {
        Double bmi;

        // Every label is reset before computing, so a category bolded on an earlier run never
        // stays bold when the value moves to another band or becomes NaN.
        underWeightLabel.setTypeface(null, Typeface.NORMAL);
        normalWeightLabel.setTypeface(null, Typeface.NORMAL);
        overWeightLabel.setTypeface(null, Typeface.NORMAL);
        obeseLabel.setTypeface(null, Typeface.NORMAL);

        Double height1 = parseField(height1Input);
        Double height2 = parseField(height2Input);
        Double weight = parseField(weightInput);

        if (CalculatorSettings.getMeasuringUnits() == UnitSystem.METRIC) {
            // Centimetres to metres: 180 cm and 81 kg give 81 / 1.8² = 25.0, which lands in the
            // overweight band.
            height1 /= 100;

            bmi = weight /
                    (Math.pow(height1, 2));
        } else {
            // When only feet or only inches is entered, the missing part counts as zero; with both
            // missing the height stays NaN, and so does the BMI.
            if (Double.isNaN(height1) && !Double.isNaN(height2)) {
                height1 = 0d;
            }

            if (Double.isNaN(height2) && !Double.isNaN(height1)) {
                height2 = 0d;
            }

            // Total height in inches, so 5 ft 10 in becomes 70.
            height1 = Amount.valueOf(height1, NonSI.FOOT).plus(
                    Amount.valueOf(height2, NonSI.INCH)
            ).doubleValue(NonSI.INCH);

            // Converts lb/in² to kg/m²
            bmi = weight * 703.06957964d /
                    (Math.pow(height1, 2));
        }

        // Imperial example: 160 lb at 70 in gives 160 × 703.07 / 4900 ≈ 22.96, which falls in the
        // normal band.
        if (!Double.isNaN(bmi)) {
            bmiResult.setText(formatNumber(bmi));

            analyzePanel.setVisibility(View.VISIBLE);

            // The bands are half-open, so exactly 18.5 counts as normal, 25 as overweight and 30
            // as obese.
            if (bmi < 18.5d) {
                underWeightLabel.setTypeface(null, Typeface.BOLD);
            } else if (bmi >= 18.5d && bmi < 25d) {
                normalWeightLabel.setTypeface(null, Typeface.BOLD);
            } else if (bmi >= 25d && bmi < 30d) {
                overWeightLabel.setTypeface(null, Typeface.BOLD);
            } else if (bmi >= 30d) {
                obeseLabel.setTypeface(null, Typeface.BOLD);
            }
        } else {
            // A NaN BMI blanks the result and hides the panel, so no stale category stays on
            // screen.
            bmiResult.setText("");
            analyzePanel.setVisibility(View.GONE);
        }
    }

}
