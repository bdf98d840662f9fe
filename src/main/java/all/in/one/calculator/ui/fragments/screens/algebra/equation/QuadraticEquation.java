/*
 * Solves a·x² + b·x + c = 0 with the quadratic formula and offers a worked solution.
 * onFieldChanged parses the three inputs, computes det = b² - 4ac and both roots, and writes the
 * roots to the two output fields. showSolution then attaches a QuadraticSolution carrying det, and
 * updateHints sets the output hints. For example, a = 1, b = -3, c = 2 give det = 9 - 8 = 1, x1 =
 * (3 + 1) / 2 = 2 and x2 = (3 - 1) / 2 = 1.
 */
package all.in.one.calculator.ui.fragments.screens.algebra.equation;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.SolutionScreenFragment;
import all.in.one.calculator.ui.views.SolutionButton;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class QuadraticEquation extends SolutionScreenFragment {

    private EditText inputA;

    private EditText inputB;

    private EditText inputC;

    private EditText outputX1;

    private EditText outputX2;

    /**
     * Attaches a solution only when both root fields have text; otherwise null is passed in place
     * of one.
     */
    private void showSolution(final double det) {
        if (!TextUtils.isEmpty(outputX1.getText()) && !TextUtils.isEmpty(outputX2.getText())) {
            attachListener(new QuadraticSolution(det));
        } else {
            attachListener((SolutionButton.Solution) null);
        }
    }

    /**
     * The hint becomes sign_i only when a, b and c all have text. The first empty field stops the
     * scan and clears both hints with null.
     */
    private void updateHints() {
        EditText[] sourceFields = getValueFields();

        boolean confirmed = true;

        for (final EditText et : sourceFields) {
            if (TextUtils.isEmpty(et.getText())) {
                confirmed = false;
                break;
            }
        }

        final String sign = confirmed ? getString(R.string.sign_i) : null;

        outputX1.setHint(sign);
        outputX2.setHint(sign);
    }

    @Override
    protected void onFieldChanged(final EditText editText) {
        final double a = parseField(inputA);
        final double b = parseField(inputB);
        final double c = parseField(inputC);

        // det is also handed to showSolution, so the worked steps show the same discriminant. x1
        // takes the plus root and x2 the minus root, so with det > 0 and a > 0, x1 is the larger
        // one.
        final double det = (b * b) - (4 * a * c);
        final double x1 = (-b + Math.sqrt(det)) / (2.0 * a);
        final double x2 = (-b - Math.sqrt(det)) / (2.0 * a);

        outputX1.setText(formatNumber(x1));
        outputX2.setText(formatNumber(x2));
        // showSolution runs after both outputs are written because it decides from their text.
        showSolution(det);
        updateHints();
    }

    @Override
    protected EditText[] getInputFields() {
        // Returns the two root fields.
        return new EditText[]{outputX1, outputX2};
    }

    @Override
    protected EditText[] getValueFields() {
        // Returns the coefficient fields, which updateHints also scans.
        return new EditText[]{inputA, inputB, inputC};
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_equation_quadratic, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputA = (EditText) view.findViewById(R.id.aInput);
        inputB = (EditText) view.findViewById(R.id.bInput);
        inputC = (EditText) view.findViewById(R.id.cInput);
        outputX1 = (EditText) view.findViewById(R.id.x1Output);
        outputX2 = (EditText) view.findViewById(R.id.x2Output);
    }

    private class QuadraticSolution extends LatexSolution {

        /**
         * The discriminant is captured at construction, while getOutput rereads a, b and c from
         * the fields. The two agree only while the inputs are unchanged since the last
         * onFieldChanged, which builds a new instance each time.
         */
        private double det;

        public QuadraticSolution(final double det) {
            this.det = det;
        }

        @Override
        public String getInput() {
            return getString(R.string.screen_algebra_equation_solver);
        }

        @Override
        public String getOutput() {
            final double a = parseField(inputA);
            final double b = parseField(inputB);
            final double c = parseField(inputC);

            // The rows are the equation, then Δ as a formula, Δ with b² and 4ac evaluated, and Δ
            // in bold. After an arrow row, each root appears as the formula, then with √Δ and 2a
            // evaluated, then with the numerator evaluated, and finally as the bold result.
            final StringBuilder sb = new StringBuilder("$\\begin{aligned}");

            sb
                    .append(formatField(inputA))
                    .append("x^2+")
                    .append(formatFieldSigned(inputB, true))
                    .append("x+")
                    .append(formatFieldSigned(inputC, true))
                    .append("&=0\\\\[1em]")
                    .append("&\\downarrow\\\\[1em]");

            sb
                    .append("\\Delta&=")
                    .append(formatFieldSigned(inputB, true))
                    .append("^2-(4\\times")
                    .append(formatFieldSigned(inputA, true))
                    .append("\\times")
                    .append(formatFieldSigned(inputC, true))
                    .append(")\\\\[1em]");

            // b·b and 4·a·c are computed afresh from the reparsed inputs. For example, a = 1, b =
            // -3, c = 2 give 9 and 8.
            sb
                    .append("&=")
                    .append(formatValue(b * b))
                    .append("-")
                    .append(formatValueSigned(4 * a * c, true))
                    .append("\\\\[1em]");

            sb
                    .append("&=\\bold{")
                    .append(formatValue(det))
                    .append("}\\\\[1em]")
                    .append("&\\downarrow\\\\[1em]");

            sb
                    .append("x_1&=\\frac{-")
                    .append(formatFieldSigned(inputB, true))
                    .append("+")
                    .append("\\sqrt{")
                    .append(formatValue(det))
                    .append("}")
                    .append("}{")
                    .append("2\\times")
                    .append(formatFieldSigned(inputA, true))
                    .append("}\\\\[1em]");

            sb
                    .append("&=\\frac{-")
                    .append(formatFieldSigned(inputB, true))
                    .append("+")
                    .append(formatValue(Math.sqrt(det)))
                    .append("}{")
                    .append(formatValue(2.0 * a))
                    .append("}\\\\[1em]");

            // The numerator -b + √det mirrors x1 in onFieldChanged. The bold value that follows
            // comes from outputX1's text, not from this quotient.
            sb
                    .append("&=\\frac{")
                    .append(formatValue(-b + Math.sqrt(det)))
                    .append("}{")
                    .append(formatValue(2.0 * a))
                    .append("}\\\\[1em]");

            sb
                    .append("&=\\bold{")
                    .append(formatField(outputX1))
                    .append("}\\\\[1em]")
                    .append("&\\downarrow\\\\[1em]");

            sb
                    .append("x_2&=\\frac{-")
                    .append(formatFieldSigned(inputB, true))
                    .append("-")
                    .append("\\sqrt{")
                    .append(formatValue(det))
                    .append("}")
                    .append("}{")
                    .append("2\\times")
                    .append(formatFieldSigned(inputA, true))
                    .append("}\\\\[1em]");

            sb
                    .append("&=\\frac{-")
                    .append(formatFieldSigned(inputB, true))
                    .append("-")
                    .append(formatValue(Math.sqrt(det)))
                    .append("}{")
                    .append(formatValue(2.0 * a))
                    .append("}\\\\[1em]");

            // The same steps are repeated for x2 with the minus sign, ending with outputX2's text
            // in bold.
            sb
                    .append("&=\\frac{")
                    .append(formatValue(-b - Math.sqrt(det)))
                    .append("}{")
                    .append(formatValue(2.0 * a))
                    .append("}\\\\[1em]");

            sb
                    .append("&=\\bold{")
                    .append(formatField(outputX2))
                    .append("}\\\\[1em]");

            sb.append("\\end{aligned}$");
            return sb.toString();
        }

        @Override
        public String getLabel() {
            return getString(R.string.equation_quadratic_equation);
        }
    }
}
