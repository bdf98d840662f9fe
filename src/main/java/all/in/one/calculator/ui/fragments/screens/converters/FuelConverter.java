/*
 * Converts fuel economy between litres per 100 km, km per litre, and US and imperial miles per
 * gallon using fixed factors. The field being typed in is parsed and normalised to km per litre,
 * and every other field is then filled from that one value; a failed parse blanks them instead.
 * getValueFields returns nulls until onViewCreated has looked the fields up.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;
import libs.common.debug.Checks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class FuelConverter extends ScreenFragment {

    private EditText l100kmInput;
    private EditText kmlInput;
    private EditText mpgUsInput;
    private EditText mpgImpInput;

    private void updateOtherFields(double value) {
        for (EditText input : getValueFields()) {
            // The focused field is the source, so it is never overwritten while it is being
            // edited.
            if (!input.hasFocus()) {
                double converted;
                switch (input.getId()) {
                    // L/100km and km/L are reciprocals, so 20 km/L becomes 100 / 20 = 5 L/100km;
                    // the kml field takes the value unchanged through the default case.
                    case R.id.l100km: converted = 100 / value; break;
                    case R.id.mpgus: converted = 2.35215 * value; break;
                    case R.id.mpgimp: converted = 2.82481 * value; break;
                    default: converted = value; break;
                }
                input.setText(formatNumber(converted));
            }
        }
    }

    private void clearOtherFields() {
        for (EditText input : getValueFields()) {
            if (!input.hasFocus()) {
                input.setText("");
            }
        }
    }

    @Override
    protected void onFieldChanged(EditText input) {
        // Only a change in the focused field drives a conversion, so text set on the other fields
        // is ignored here.
        if (input.hasFocus()) {
            try {
                double value = parseField(input);
                switch (input.getId()) {
                    // Normalise to km/L: for example, 47.043 mpg US / 2.35215 = 20 km/L. A zero
                    // L/100km gives an infinite double rather than an exception, so it does not
                    // reach the catch.
                    case R.id.l100km: value = 100 / value; break;
                    case R.id.mpgus: value = value / 2.35215; break;
                    case R.id.mpgimp: value = value / 2.82481; break;
                }
                updateOtherFields(value);
            } catch (Exception e) {
                clearOtherFields();
            }
        }
    }

    @Override
    protected EditText[] getInputFields() {
        return emptyFields;
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {l100kmInput, kmlInput, mpgUsInput, mpgImpInput};
    }

    protected int getLayoutId() {
        switch (AppSettings.CalculatorSettings.getMeasuringUnits()) {
            case METRIC: return R.layout.fragment_screen_converters_fuel_metric;
            case IMPERIAL: return R.layout.fragment_screen_converters_fuel_imperial;
            default: Checks.log("Invalid measuring units"); return 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        l100kmInput = (EditText) view.findViewById(R.id.l100km);
        kmlInput = (EditText) view.findViewById(R.id.kml);
        mpgUsInput = (EditText) view.findViewById(R.id.mpgus);
        mpgImpInput = (EditText) view.findViewById(R.id.mpgimp);
    }
}
