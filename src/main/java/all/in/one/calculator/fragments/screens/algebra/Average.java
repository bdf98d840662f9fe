/*
 * Computes the arithmetic, geometric and harmonic means of a chain of entered numbers and writes
 * them to three read-only fields. The base class calls onValuesChanged with the parsed values.
 * With two or more values the means are shown and a step-by-step LaTeX solution is attached. With
 * fewer, the outputs and the solution are cleared. AverageSolution keeps the values and running
 * totals from that pass, and it reads the three output fields again when it renders.
 */
package all.in.one.calculator.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ChainedValueInputScreen;
import all.in.one.calculator.fragments.screens.base.SolutionScreenFragment;
import all.in.one.calculator.ui.views.SolutionButton;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import libs.common.utils.AndroidUtils;

public class Average extends ChainedValueInputScreen {

    private static final String[] defaultValues = new String[] { "5", "-3", "12" };
    private EditText arithmeticOutput, geometricOutput, harmonicOutput;

    @Override
    protected void onValuesChanged(List<Double> values) {
        if (values.size() > 1) {
            double sum = 0.0;
            double inverseSum = 0.0;
            // product starts at zero only as a placeholder, because the first pass replaces it
            // with the first value.
            double product = 0.0;
            double num = 0.0;
            for (double val : values) {
                sum += val;
                // A single zero value makes this term infinite, so the harmonic mean below then
                // comes out as zero.
                inverseSum += 1.0 / val;
                // num is zero only on the first pass, so the product becomes x1, then x1·x2, and
                // so on.
                product = num == 0 ? val : product * val;
                num += 1.0;
            }
            double averageR1 = sum / num;
            // A negative product with a fractional exponent gives NaN in Math.pow. With the
            // defaults 5, -3 and 12, the product is -180 and pow(-180, 1/3) is NaN. The arithmetic
            // mean is 14/3 and the harmonic mean is 3/(0.2 − 0.333… + 0.0833…) = 3/−0.05 = −60.
            double geometric = Math.pow(product, 1.0 / num);
            double harmonic = num / inverseSum;
            arithmeticOutput.setText(formatNumber(averageR1));
            geometricOutput.setText(formatNumber(geometric));
            harmonicOutput.setText(formatNumber(harmonic));
            if (!TextUtils.isEmpty(arithmeticOutput.toString())) {
                setSolution(new AverageSolution(values, num, sum, product, inverseSum));
                return;
            }
        }
        else {
            arithmeticOutput.setText("");
            geometricOutput.setText("");
            harmonicOutput.setText("");
        }
        // When there are fewer than two values, execution falls through to here and the solution
        // button is cleared.
        setSolution((SolutionButton.Solution) null);
    }

    @Override
    protected String[] getDefaultValues() {
        return defaultValues;
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] { arithmeticOutput, geometricOutput, harmonicOutput };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_average, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        arithmeticOutput = view.findViewById(R.id.arithmeticOutput);
        geometricOutput = view.findViewById(R.id.geometricOutput);
        harmonicOutput = view.findViewById(R.id.harmonicOutput);
        bindViews(view);
    }

    /**
     * Holds the values together with the count, sum, product and sum of reciprocals computed in
     * onValuesChanged, so the formulas can show the intermediate numbers without recomputing them.
     */
    private class AverageSolution extends LatexFormatter {

        private List<Double> values;
        private double num, sum, product, inverse;
        private AverageSolution(List<Double> values, double num, double sum, double product, double inverse) {
            this.values = values;
            this.num = num;
            this.sum = sum;
            this.product = product;
            this.inverse = inverse;
        }

        @Override
        public String getTitle() {
            return AndroidUtils.Res.getString(R.string.screen_algebra_average);
        }

        @Override
        public String getSolution() {
            StringBuilder solution = new StringBuilder();
            solution.append("$\\begin{aligned}");
            solution.append(formatResource(R.string.common_values))
                .append("&=\\begin{Bmatrix}");
            // The values are laid out three to a row in the brace matrix: & separates the columns
            // and \\ breaks the row after every third entry, so four values give v1&v2&v3\\v4.
            for(double i = 0; i < num; i++) {
                solution.append(formatNumber(values.get((int) i)));
                if (i == num - 1) {
                    solution.append("");
                }
                else {
                    solution.append((int)(i + 1) % 3 == 0 ? "\\\\" : "&");
                }
            }
            solution.append("\\end{Bmatrix}\\\\[1em]")
                .append("&\\downarrow\\\\[1em]")
                .append(formatResource(R.string.average_arithmetic))
                .append("&=\\frac{x_1+x_2+\\cdots+x_n}{n}\\\\[1em]")
                .append("&=\\frac{");
            // Up to three values are written out in full. For four or more, only the first two, an
            // ellipsis and the last are shown, so five values print as x1+x2+⋯+x5.
            if (num < 4) {
                for(double i = 0; i < num; i++) {
                    solution.append(formatNumberSigned(values.get((int) i), i != 0));
                    solution.append(i == num - 1 ? "" : "+");
                }
            }
            else {
                solution.append(formatNumber(values.get(0)) + "+");
                solution.append(formatNumberSigned(values.get(1), true));
                solution.append("+\\cdots+");
                solution.append(formatNumberSigned(values.get((int)(num - 1)), true));
            }
            solution.append("}{" + formatNumber(num) + "}\\\\[1em]")
                .append("&=\\frac{" + formatNumber(sum) + "}{" + formatNumber(num) + "}\\\\[1em]")
                .append("&=\\bold{" + formatInput(arithmeticOutput) + "}\\\\[1em]")
                .append(formatResource(R.string.average_geometric))
                .append("&=\\sqrt[n]{{x_1}\\times{x_2}\\times\\cdots\\times{x_n}}\\\\[1em]")
                .append("&=\\sqrt[" + formatNumber(num) + "]{");
            if (num < 4) {
                for(double i = 0; i < num; i++) {
                    solution.append(formatNumberSigned(values.get((int) i), i != 0));
                    solution.append(i == num - 1 ? "" : "\\times");
                }
            }
            else {
                solution.append(formatNumber(values.get(0)) + "\\times");
                solution.append(formatNumberSigned(values.get(1), true));
                solution.append("\\times\\cdots\\times");
                solution.append(formatNumberSigned(values.get((int)(num - 1)), true));
            }
            solution.append("}\\\\[1em]")
                .append("&=\\sqrt[" + formatNumber(num) + "]{" + formatNumber(product) + "}\\\\[1em]")
                .append("&=\\bold{" + (!TextUtils.isEmpty(geometricOutput.getText()) ? formatInput(geometricOutput) : "i") + "}\\\\[1em]")
                .append(formatResource(R.string.average_harmonic))
                .append("&=\\frac{n}{\\frac{1}{x_1}+\\frac{1}{x_2}+\\cdots+\\frac{1}{x_n}}\\\\[1em]")
                .append("&=\\frac{" + formatNumber(num) + "}{");
            // The harmonic denominator follows the same rule of showing all terms below four
            // values, and it writes each term as a reciprocal 1/x.
            if (num < 4) {
                for(double i = 0; i < num; i++) {
                    solution.append("\\frac{1}{" + formatNumber(values.get((int) i)) + "}");
                    solution.append(i == num - 1 ? "" : "+");
                }
            }
            else {
                solution.append("\\frac{1}{" + formatNumber(values.get(0)) + "}+");
                solution.append("\\frac{1}{" + formatNumber(values.get(1)) + "}+");
                solution.append("+\\cdots+");
                solution.append("\\frac{1}{" + formatNumber(values.get((int)(num - 1))) + "}");
            }
            solution.append("}\\\\[1em]")
                .append("&=\\frac{" + formatNumber(num) + "}{" + formatNumber(inverse) + "}\\\\[1em]")
                .append("&=\\bold{" + formatInput(harmonicOutput) + "}")
                .append("\\end{aligned}$");
            return solution.toString();
        }
    }
}
