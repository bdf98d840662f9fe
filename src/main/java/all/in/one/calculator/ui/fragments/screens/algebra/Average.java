/*
 * Computes the arithmetic, geometric and harmonic means of a chained list of input values whenever
 * the list changes, and shows them in three result fields. onValuesChanged makes one pass to
 * gather the sum, product and reciprocal sum, writes the three means, and attaches an
 * AverageSolution holding the list and those totals. That solution renders a LaTeX derivation and
 * reads the final results back from the same three fields. onViewCreated looks the fields up
 * before bindViews runs.
 */
package all.in.one.calculator.ui.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.ChainedValueInputScreen;
import all.in.one.calculator.ui.fragments.screens.base.SolutionScreenFragment;
import all.in.one.calculator.ui.views.SolutionButton;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import libs.common.utils.ResourceUtils;

public class Average extends ChainedValueInputScreen
{
	private EditText arithmeticOutput;
	private EditText geometricOutput;
	private EditText harmonicOutput;

	/**
	 * Returned by cancelTask.
	 */
	private static final String[] sampleValues = {"5", "-3", "12"};

	private class AverageSolution extends SolutionScreenFragment.LatexSolution
	{
		private List<Double> values;
		/**
		 * count is a double because it is passed the double size from onValuesChanged; the loops
		 * compare an int index against it.
		 */
		private double count, sum, product, reciprocalSum;

		private AverageSolution(List<Double> values, double count, double sum, double product, double reciprocalSum)
		{
			this.values = values;
			this.count = count;
			this.sum = sum;
			this.product = product;
			this.reciprocalSum = reciprocalSum;
		}

		@Override
		public String getInput()
		{
			return ResourceUtils.Res.getString(R.string.screen_algebra_average);
		}

		@Override
		public String getOutput()
		{
			final StringBuilder sb = new StringBuilder();
			sb.append("$\\begin{aligned}");
			sb.append(formatResource(R.string.common_values));
			sb.append("&=\\begin{Bmatrix}");
			for (int i = 0; i < count; i++)
			{
				sb.append(formatValue(values.get(i)));
				// Puts "&" between entries and a row break after every third one, with nothing
				// after the last. For example, with 5 values the matrix gets a row of 3 and a row
				// of 2.
				sb.append(i != count - 1 ? (i + 1) % 3 == 0 ? "\\\\" : "&" : "");
			}
			sb.append("\\end{Bmatrix}\\\\[1em]");
			sb.append("&\\downarrow\\\\[1em]");

			// arithmetic mean
			sb.append(formatResource(R.string.average_arithmetic));
			sb.append("&=\\frac{x_1+x_2+\\cdots+x_n}{n}\\\\[1em]");
			sb.append("&=\\frac{");
			// Fewer than 4 values are written out in full. Longer lists show only the first,
			// second and last terms around \cdots. The first term is formatted with the sign flag
			// false and later ones with it true.
			if (count < 4)
			{
				for (int i = 0; i < count; i++)
				{
					sb.append(formatValueSigned(values.get(i), i != 0));
					sb.append(i != count - 1 ? "+" : "");
				}
			}
			else
			{
				sb.append(formatValue(values.get(0)) + "+");
				sb.append(formatValueSigned(values.get(1), true));
				sb.append("+\\cdots+");
				sb.append(formatValueSigned(values.get((int) (count - 1)), true));
			}
			sb.append("}{" + formatValue(count) + "}\\\\[1em]");
			sb.append("&=\\frac{" + formatValue(sum) + "}{" + formatValue(count) + "}\\\\[1em]");
			sb.append("&=\\bold{" + formatField(arithmeticOutput) + "}\\\\[1em]");

			// geometric mean
			sb.append(formatResource(R.string.average_geometric));
			sb.append("&=\\sqrt[n]{{x_1}\\times{x_2}\\times\\cdots\\times{x_n}}\\\\[1em]");

			sb.append("&=\\sqrt[" + formatValue(count) + "]{");
			if (count < 4)
			{
				for (int i = 0; i < count; i++)
				{
					sb.append(formatValueSigned(values.get(i), i != 0));
					sb.append(i != count - 1 ? "\\times" : "");
				}
			}
			else
			{
				sb.append(formatValue(values.get(0)) + "\\times");
				sb.append(formatValueSigned(values.get(1), true));
				sb.append("\\times\\cdots\\times");
				sb.append(formatValueSigned(values.get((int) (count - 1)), true));
			}
			sb.append("}\\\\[1em]");

			sb.append("&=\\sqrt[" + formatValue(count) + "]{" + formatValue(product) + "}\\\\[1em]");
			// If the geometric field is empty, the result line shows the symbol i instead of a
			// number.
			sb.append("&=\\bold{" + (!TextUtils.isEmpty(geometricOutput.getText()) ? formatField(geometricOutput) : "i") + "}\\\\[1em]");

			// harmonic mean
			sb.append(formatResource(R.string.average_harmonic));
			sb.append("&=\\frac{n}{\\frac{1}{x_1}+\\frac{1}{x_2}+\\cdots+\\frac{1}{x_n}}\\\\[1em]");
			sb.append("&=\\frac{" + formatValue(count) + "}{");

			if (count < 4)
			{
				for (int i = 0; i < count; i++)
				{
					sb.append("\\frac{1}{" + formatValue(values.get(i)) + "}");
					sb.append(i != count - 1 ? "+" : "");
				}
			}
			else
			{
				sb.append("\\frac{1}{" + formatValue(values.get(0)) + "}+");
				sb.append("\\frac{1}{" + formatValue(values.get(1)) + "}");
				sb.append("+\\cdots+");
				sb.append("\\frac{1}{" + formatValue(values.get((int) (count - 1))) + "}");
			}

			sb.append("}\\\\[1em]");

			sb.append("&=\\frac{" + formatValue(count) + "}{" + formatValue(reciprocalSum) + "}\\\\[1em]");
			sb.append("&=\\bold{" + formatField(harmonicOutput) + "}");
			sb.append("\\end{aligned}$");
			return sb.toString();
		}
	}

	@Override
	protected void onValuesChanged(List<Double> values)
	{
		// At least two values are needed. Otherwise every output is cleared and the solution is
		// detached.
		if (values.size() > 1)
		{
			// size is a double so 1 / size is floating-point division; as an int it would be 0 for
			// any size above 1.
			double sum = 0, size = 0, product = 0, reciprocalSum = 0;
			for (double n : values)
			{
				sum += n;
				// A zero value makes 1 / n infinite, because this is double division.
				reciprocalSum += 1 / n;
				// product starts from the first value rather than 0, which would keep it at zero.
				// With 5, -3, 12 it goes 5, -15, -180.
				product = size == 0 ? n : product * n;
				size++;
			}
			// Math.pow returns NaN for a negative base with a fractional exponent, such as -180 to
			// the power 1/3.
			double geometricMean = Math.pow(product, 1 / size);
			arithmeticOutput.setText(formatNumber(sum / size));
			geometricOutput.setText(formatNumber(geometricMean));
			// With 5, -3, 12 the reciprocal sum is 0.2 - 0.333… + 0.0833… = -0.05, so the harmonic
			// mean is 3 / -0.05 = -60.
			harmonicOutput.setText(formatNumber(size / reciprocalSum));

			if (!TextUtils.isEmpty(arithmeticOutput.toString())) attachListener(new AverageSolution(values, size, sum, product, reciprocalSum));
			else attachListener((SolutionButton.Solution) null);
		}
		else
		{
			arithmeticOutput.setText("");
			geometricOutput.setText("");
			harmonicOutput.setText("");
			attachListener((SolutionButton.Solution) null);
		}
	}

	@Override
	protected String[] cancelTask()
	{
		return sampleValues;
	}

	@Override
	protected EditText[] getInputFields()
	{
		return new EditText[]{arithmeticOutput, geometricOutput, harmonicOutput};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_screen_algebra_average, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// These are assigned before bindViews(view), so getInputFields hands back the looked-up
		// views from then on.
		arithmeticOutput = (EditText) view.findViewById(R.id.arithmeticOutput);
		geometricOutput = (EditText) view.findViewById(R.id.geometricOutput);
		harmonicOutput = (EditText) view.findViewById(R.id.harmonicOutput);

		bindViews(view);
	}
}
