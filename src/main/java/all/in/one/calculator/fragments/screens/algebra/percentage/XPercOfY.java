/*
 * Computes X percent of Y, as one calculator screen built on ScreenFragment. onCreateView inflates
 * the layout, onViewCreated binds the three fields, and calculate reads both inputs and writes the
 * product to the answer field; the getters hand those same fields to the base class.
 */
package all.in.one.calculator.fragments.screens.algebra.percentage;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class XPercOfY extends ScreenFragment {

    private EditText xInput;
    private EditText yInput;
    private EditText ansOutput;

    @Override
    protected void calculate(EditText view) {
        double x = parseValue(xInput);
        double y = parseValue(yInput);
        // Turns X into a fraction before scaling Y: X = 20, Y = 50 gives 0.2 * 50 = 10.
        double ans = (x / 100) * y;
        ansOutput.setText(formatValue(ans));
    }

    @Override
    protected EditText[] getInputFields() {
        return new EditText[]{xInput, yInput};
    }

    @Override
    protected EditText[] getOutputFields() {
        return new EditText[]{ansOutput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_percentage_x_perc_of_y, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calculate and both getters read these fields, so they stay null until this runs.
        xInput = view.findViewById(R.id.xInput);
        yInput = view.findViewById(R.id.yInput);
        ansOutput = view.findViewById(R.id.ansOutput);
    }
}
