/*
 * Solves a·x + b = 0 for x as -b / a each time an input changes, and shows the result. When the
 * output has text it passes a LinearSolution to execute; an empty output passes null instead. The
 * LinearSolution's getLatex rebuilds the working from the current field values.
 */
package all.in.one.calculator.fragments.screens.algebra.equation;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.SolutionScreenFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class LinearEquation extends SolutionScreenFragment {
    private EditText aInput;
    private EditText bInput;
    private EditText xOutput;

    /**
     * Whether the solution is offered depends on the output text, not on the inputs, so it stays
     * hidden whenever xOutput is empty.
     */
    private void updateSolution() {
        if (!TextUtils.isEmpty(xOutput.getText())) {
            // Show Solution button
            execute(new LinearSolution());
        } else {
            // Hide Solution button
            execute(null);
        }
    }

    /**
     * Uses plain double division. With a=2 and b=4, x=-2. With a=0 no exception is thrown: x
     * becomes infinite for a nonzero b and NaN for b=0.
     */
    @Override
    protected void onInputChanged(EditText editText) {
        // Parse inputs
        final double a = parseInput(aInput);
        final double b = parseInput(bInput);

        // Solve x
        final double x = -b / a;

        // Display output
        xOutput.setText(formatNumber(x));

        updateSolution();
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] { aInput, bInput };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] { xOutput };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_equation_linear, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get and initialize controls
        aInput = (EditText) view.findViewById(R.id.aInput);
        bInput = (EditText) view.findViewById(R.id.bInput);
        xOutput = (EditText) view.findViewById(R.id.xOutput);
    }

    /**
     * Reads aInput, bInput and xOutput when getLatex runs, not when constructed, so the steps show
     * the fields as they are at that moment.
     */
    private class LinearSolution extends LatexFormatter {
        @Override
        public String getTitle() {
            return getString(R.string.screen_algebra_equation_solver);
        }

        /**
         * With a=2 and b=4 the aligned steps go from the equation, to moving b across, to dividing
         * by a, to the bold value of xOutput, -2. Down arrows separate the first steps.
         */
        @Override
        public String getLatex() {
            // Format calculation steps
            final String step1 = formatInput(aInput) + "x+" + formatInputSigned(bInput, true) + "&=0\\\\[1em]";
            final String step2 = formatInput(aInput) + "x&=-" + formatInputSigned(bInput, true) + "\\\\[1em]";
            final String step3 = "x&=-\\frac{" + formatInput(bInput) + "}{" + formatInput(aInput) + "}\\\\[1em]";
            final String step4 = "&=\\bold{" + formatInput(xOutput) + "}";

            // Build latex code
            return "$\\begin{aligned}" + step1 + "&\\downarrow\\\\[1em]" + step2 + "&\\downarrow\\\\[1em]"
                    + step3 + step4 + "\\end{aligned}$";
        }

        @Override
        public String getSubtitle() {
            return getString(R.string.equation_linear_equation);
        }
    }
}
