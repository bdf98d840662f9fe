/*
 * Solves a·x² + b·x + c = 0 with the quadratic formula on every input change and writes the two
 * roots to the output fields. After each solve it offers a QuadraticSolution, built with the
 * discriminant, only when both outputs have text. When all three inputs are filled it sets the
 * sign_i hint on the outputs. The solution object re-reads the input fields when its LaTeX is
 * requested and uses the stored discriminant for the root steps.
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

public class QuadraticEquation extends SolutionScreenFragment {
    private EditText aInput;
    private EditText bInput;
    private EditText cInput;
    private EditText x1Output;
    private EditText x2Output;

    /**
     * Both roots need text; if either is empty, null is passed to execute instead of a solution.
     */
    private void showSolution(double discriminant) {
        if (!TextUtils.isEmpty(x1Output.getText()) && !TextUtils.isEmpty(x2Output.getText())) {
            execute(new QuadraticSolution(discriminant));
        } else {
            execute(null);
        }
    }

    /**
     * A hint shows only while an output is empty. So with all three inputs filled, an empty root
     * field displays sign_i instead of staying blank, and any empty input clears both hints.
     */
    private void updateHints() {
        boolean hint = true;

        for (EditText item : getInputTexts()) {
            if (TextUtils.isEmpty(item.getText())) {
                hint = false;
                break;
            }
        }

        x1Output.setHint(hint ? getString(R.string.sign_i) : null);
        x2Output.setHint(hint ? getString(R.string.sign_i) : null);
    }

    @Override
    protected void onInputChanged(EditText editText) {
        // Parse inputs
        final double a = parseInput(aInput);
        final double b = parseInput(bInput);
        final double c = parseInput(cInput);

        // Solve x
        final double d = b * b - 4 * a * c;
        // With a=1, b=-3 and c=2: d=9-8=1, x1=(3+1)/2=2 and x2=(3-1)/2=1.
        final double x1 = (-b + Math.sqrt(d)) / (2 * a);
        // A negative d makes Math.sqrt return NaN, so both roots are NaN. With a=0 the division by
        // zero gives infinity or NaN rather than an exception.
        final double x2 = (-b - Math.sqrt(d)) / (2 * a);

        // Display output
        x1Output.setText(formatNumber(x1));
        x2Output.setText(formatNumber(x2));

        // Both calls come after the outputs are written, because both decide from the current
        // field text.
        showSolution(d);
        updateHints();
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] { aInput, bInput, cInput };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] { x1Output, x2Output };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_equation_quadratic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get and initialize controls
        aInput = (EditText) view.findViewById(R.id.aInput);
        bInput = (EditText) view.findViewById(R.id.bInput);
        cInput = (EditText) view.findViewById(R.id.cInput);
        x1Output = (EditText) view.findViewById(R.id.x1Output);
        x2Output = (EditText) view.findViewById(R.id.x2Output);
    }

    private class QuadraticSolution extends LatexFormatter {
        /**
         * Fixed at construction, while a, b and c are parsed again in getLatex. The two agree only
         * while the inputs are unchanged since the last solve.
         */
        private double discriminant;

        public QuadraticSolution(double discriminant) {
            this.discriminant = discriminant;
        }

        @Override
        public String getTitle() {
            return getString(R.string.screen_algebra_equation_solver);
        }

        @Override
        public String getLatex() {
            // With a=1, b=-3 and c=2, the steps show Δ as 9 minus 8, equal to 1. Then x1 is 3 plus
            // 1 over 2, equal to 2, and x2 is 3 minus 1 over 2, equal to 1. Down arrows separate
            // the equation, the discriminant block and each root block.
            final double a = parseInput(aInput);
            final double b = parseInput(bInput);
            final double c = parseInput(cInput);

            // Format calculation steps
            final String step1 = formatInput(aInput) + "x^2+" + formatInputSigned(bInput, true) + "x+" + formatInputSigned(cInput, true) + "&=0\\\\[1em]";
            final String step2 = "\\Delta&=" + formatInputSigned(bInput, true) + "^2-(4\\times" +
                    formatInputSigned(aInput, true) + "\\times" + formatInputSigned(cInput, true) + ")\\\\[1em]";
            final String step3 = "&=" + formatNumber(b * b) + "-" + formatNumberSigned(4 * a * c, true) + "\\\\[1em]";
            final String step4 = "&=\\bold{" + formatNumber(discriminant) + "}\\\\[1em]";

            final String step5 = "x_1&=\\frac{-" + formatInputSigned(bInput, true) + "+\\sqrt{" +
                    formatNumber(discriminant) + "}}{2\\times" + formatInputSigned(aInput, true) + "}\\\\[1em]";
            final String step6 = "&=\\frac{-" + formatInputSigned(bInput, true) + "+" + formatNumber(Math.sqrt(discriminant)) + "}{" + formatNumber(2 * a) + "}\\\\[1em]";
            final String step7 = "&=\\frac{" + formatNumber(-b + Math.sqrt(discriminant)) + "}{" + formatNumber(2 * a) + "}\\\\[1em]";
            // The bold results come from the output fields' text, not from recomputing the roots
            // here.
            final String step8 = "&=\\bold{" + formatInput(x1Output) + "}\\\\[1em]";

            final String step9 = "x_2&=\\frac{-" + formatInputSigned(bInput, true) + "-\\sqrt{" + formatNumber(discriminant) +
                    "}}{2\\times" + formatInputSigned(aInput, true) + "}\\\\[1em]";
            final String step10 = "&=\\frac{-" + formatInputSigned(bInput, true) + "-" + formatNumber(Math.sqrt(discriminant)) + "}{" + formatNumber(2 * a) + "}\\\\[1em]";
            final String step11 = "&=\\frac{" + formatNumber(-b - Math.sqrt(discriminant)) + "}{" + formatNumber(2 * a) + "}\\\\[1em]";
            final String step12 = "&=\\bold{" + formatInput(x2Output) + "}\\\\[1em]";

            // Build latex code
            return "$\\begin{aligned}" + step1 + "&\\downarrow\\\\[1em]" + step2 + step3 + step4 +
                    "&\\downarrow\\\\[1em]" + step5 + step6 + step7 + step8 + "&\\downarrow\\\\[1em]" +
                    step9 + step10 + step11 + step12 + "\\end{aligned}$";
        }

        @Override
        public String getSubtitle() {
            return getString(R.string.equation_quadratic_equation);
        }
    }
}
