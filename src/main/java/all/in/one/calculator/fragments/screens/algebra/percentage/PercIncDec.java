/*
 * Computes the percentage change from a starting value to an ending value, as one calculator
 * screen built on ScreenFragment. onCreateView inflates the layout, onViewCreated binds the three
 * fields, and calculate reads both inputs and writes the result to the answer field.
 */
package all.in.one.calculator.fragments.screens.algebra.percentage;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class PercIncDec extends ScreenFragment {

    private EditText fromInput;
    private EditText toInput;
    private EditText ansOutput;

    @Override
    protected void calculate(EditText view) {
        double from = parseValue(fromInput);
        double to = parseValue(toInput);
        // Takes the ending value as a percentage of the starting one, minus 100: from 50 to 75
        // gives 150 - 100 = 50, from 50 to 25 gives -50. A zero starting value makes the double
        // division give infinity or NaN.
        double percent = to * 100.0 / from - 100.0;
        ansOutput.setText(formatValue(percent));
    }

    @Override
    protected EditText[] getInputFields() {
        return new EditText[]{fromInput, toInput};
    }

    @Override
    protected EditText[] getOutputFields() {
        return new EditText[]{ansOutput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_percentage_perc_inc_dec,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calculate and both getters read these fields, which stay null until this lookup runs.
        fromInput = view.findViewById(R.id.fromInput);
        toInput = view.findViewById(R.id.toInput);
        ansOutput = view.findViewById(R.id.ansOutput);
    }
}
