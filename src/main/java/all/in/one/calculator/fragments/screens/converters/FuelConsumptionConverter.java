/*
 * Converts a fuel-consumption figure typed into one of four fields (L/100km, km/l, US mpg,
 * imperial mpg) into the other three. onInputChanged normalizes the edited value to km/l, then
 * updateOtherFields derives each remaining unit from that figure; if anything fails,
 * clearUnfocused blanks them instead.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class FuelConsumptionConverter extends ScreenFragment {

    private EditText l100kmInput, kmlInput, mpgusInput, mpgimpInput;

    @Override
    protected void onInputChanged(EditText input) {
        // Only the field the user is editing drives a conversion; changes to unfocused fields,
        // such as the text written into them below, are ignored.
        if (!input.hasFocus()) return;

        try {
            double n = parseValue(input);
            // Normalizes to km/l, and km/l itself passes through unchanged. L/100km is inverted,
            // so 8 L/100km becomes 100 / 8 = 12.5 km/l.
            switch (input.getId()) {
                case R.id.l100km:
                    n = 100 / n;
                    break;

                case R.id.mpgus:
                    n /= 2.35215;
                    break;

                case R.id.mpgimp:
                    n /= 2.82481;
                    break;

            }
            updateOtherFields(n);
        } catch (Exception ignored) {
            // Any exception while parsing or converting blanks every other field rather than
            // leaving stale results.
            clearUnfocused();
        }

    }

    // n is given in km/l
    private void updateOtherFields(double n) {
        for (EditText input : getInputs()) {
            if (input.hasFocus()) continue;

            // For 12.5 km/l: US mpg is 12.5 × 2.35215 ≈ 29.40, imperial mpg is 12.5 × 2.82481 ≈
            // 35.31, and L/100km is 100 / 12.5 = 8; the km/l field keeps n as is.
            double value = n;
            switch (input.getId()) {
                case R.id.l100km:
                    value = 100 / n;
                    break;

                case R.id.mpgus:
                    value = 2.35215 * n;
                    break;

                case R.id.mpgimp:
                    value = 2.82481 * n;
                    break;
            }

            input.setText(formatValue(value));

        }
    }

    private void clearUnfocused() {
        for (EditText input : getInputs()) {
            if (!input.hasFocus()) {
                input.setText("");
            }
        }
    }

    @Override
    protected EditText[] getInputs() {
        return new EditText[]{l100kmInput, kmlInput, mpgusInput, mpgimpInput};
    }

    @Override
    protected EditText[] getOutputs() {
        return defaultOutputs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_converters_fuel_consumption, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        l100kmInput = (EditText) view.findViewById(R.id.l100km);
        kmlInput = (EditText) view.findViewById(R.id.kml);
        mpgusInput = (EditText) view.findViewById(R.id.mpgus);
        mpgimpInput = (EditText) view.findViewById(R.id.mpgimp);

    }

}
