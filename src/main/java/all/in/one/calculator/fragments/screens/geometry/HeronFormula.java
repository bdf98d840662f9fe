/*
 * Computes a triangle's perimeter, area (Heron's formula), three angles in degrees (law of
 * cosines) and three heights from side lengths A, B and C. Each call to onInputChanged reads the
 * three inputs and then either shows an error naming the broken triangle inequality with the
 * results hidden, or shows the result panel with every output refilled. The input and output field
 * arrays are handed to the base class through the two getter overrides. onViewCreated must bind
 * the fields first, since every other override dereferences them.
 */
package all.in.one.calculator.fragments.screens.geometry;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class HeronFormula extends ScreenFragment {
    private EditText aInput;
    private EditText bInput;
    private EditText cInput;

    private TextView errorLabel;

    private EditText areaOutput;
    private EditText perimeterOutput;
    private EditText abOutput;
    private EditText bcOutput;
    private EditText acOutput;
    private EditText haOutput;
    private EditText hbOutput;
    private EditText hcOutput;

    private View resultPanel;

    @Override
    protected void onInputChanged(EditText source) {
        double a = parseInput(aInput);
        double b = parseInput(bInput);
        double c = parseInput(cInput);

        String error = null;
        // Only strict excess is rejected, so degenerate sides such as 1, 2, 3 pass: s = 3 makes s
        // - c = 0, giving area 0 and heights 0.
        if (a > b + c) {
            error = getString(R.string.heron_not_a_triangle) + ": A > B + C";

        } else if (b > a + c) {
            error = getString(R.string.heron_not_a_triangle) + ": B > A + C";

        } else if (c > a + b) {
            error = getString(R.string.heron_not_a_triangle) + ": C > A + B";
        }

        //display error text
        if (error != null) {
            // Returning here leaves the previous outputs in place, just hidden behind the error.
            resultPanel.setVisibility(View.GONE);
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(error);

            return;
        }

        resultPanel.setVisibility(View.VISIBLE);
        errorLabel.setVisibility(View.GONE);

        //perimeter
        double p = a + b + c;

        //area of triangle
        double s = p / 2d;
        // For sides 3, 4, 5: p = 12 and s = 6, so area = sqrt(6 * 3 * 2 * 1) = 6.
        double area = Math.sqrt(s * (s - a) * (s - b) * (s - c));

        double aa = a * a;
        double bb = b * b;
        double cc = c * c;

        //angles
        double ab = Math.acos((aa + bb - cc) / (2 * a * b)) * 180 / Math.PI;
        // Each angle is the one between the two named sides, opposite the third; for 3, 4, 5, ab =
        // acos(0) = 90 and bc = acos(32 / 40) ≈ 36.87.
        double bc = Math.acos((bb + cc - aa) / (2 * b * c)) * 180 / Math.PI;
        double ac = Math.acos((aa + cc - bb) / (2 * a * c)) * 180 / Math.PI;

        //heights
        double ha = 2d * area / a;
        // Each height comes from area = side * height / 2; for 3, 4, 5 this gives ha = 4, hb = 3
        // and hc = 2.4.
        double hb = 2d * area / b;
        double hc = 2d * area / c;

        areaOutput.setText(formatNumber(area));
        perimeterOutput.setText(formatNumber(p));

        abOutput.setText(formatNumber(ab));
        bcOutput.setText(formatNumber(bc));
        acOutput.setText(formatNumber(ac));

        haOutput.setText(formatNumber(ha));
        hbOutput.setText(formatNumber(hb));
        hcOutput.setText(formatNumber(hc));
    }

    @Override
    protected EditText[] getInputTexts() {
        // The order A, B, C matches the order onInputChanged parses them.
        return new EditText[]{aInput, bInput, cInput};
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[]{areaOutput, perimeterOutput, abOutput, bcOutput, acOutput, haOutput, hbOutput, hcOutput};
    }

    @Override
    protected void clearInput() {
        super.clearInput();

        // After clearing, the panel is reset so an error from the last input does not stay on
        // screen.
        errorLabel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last argument is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_screen_geometry_heron, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        aInput = view.findViewById(R.id.aInput);
        bInput = view.findViewById(R.id.bInput);
        cInput = view.findViewById(R.id.cInput);

        errorLabel = view.findViewById(R.id.errorLabel);

        areaOutput = view.findViewById(R.id.areaOutput);
        perimeterOutput = view.findViewById(R.id.perimeterOutput);

        abOutput = view.findViewById(R.id.abOutput);
        bcOutput = view.findViewById(R.id.bcOutput);
        acOutput = view.findViewById(R.id.acOutput);

        haOutput = view.findViewById(R.id.haOutput);
        hbOutput = view.findViewById(R.id.hbOutput);
        hcOutput = view.findViewById(R.id.hcOutput);

        resultPanel = view.findViewById(R.id.resultPanel);
    }
}
