/*
 * Counts the ways to pick r items from n with one of four formulas, chosen by two yes/no spinners
 * for whether order matters and whether repetition is allowed. Editing n or r, or changing either
 * spinner, runs calculate. It writes the count, sets the result label to permutations or
 * combinations, and offers a step-by-step LaTeX solution only when the result field holds text.
 * The solution rereads the same fields and spinners and ends with the text already in the result
 * field, so it mirrors what calculate last produced.
 */
package all.in.one.calculator.ui.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.SolutionScreenFragment;
import all.in.one.calculator.ui.views.SolutionButton;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import libs.common.utils.ResourceUtils;

public class Combinations extends SolutionScreenFragment
{
	private EditText nInput;
	private EditText rInput;
	private EditText resultOutput;

	private Spinner orderSpinner;
	private Spinner repeatSpinner;

	private TextView resultLabel;

	/**
	 * Multiplies 1 up to n while i <= n, so 0 gives 1, a fractional 3.5 stops at 3 and gives 6,
	 * and a negative or NaN n gives NaN.
	 */
	private double factorial(double n)
	{
		double val = n >= 0 ? 1 : Double.NaN;
		for (double i = 1; i <= n; i++)
		{
			val *= i;
		}
		return val;
	}

	private class CombinationsSolution extends SolutionScreenFragment.LatexSolution
	{
		@Override
		public String getInput()
		{
			return ResourceUtils.Res.getString(R.string.screen_algebra_combinations);
		}

		@Override
		public String getOutput()
		{
			final double n = parseField(nInput);
			final double r = parseField(rInput);
			// Positions follow the adapter order, so 0 means yes and 1 means no for both spinners.
			final int order = orderSpinner.getSelectedItemPosition();
			final int repeat = repeatSpinner.getSelectedItemPosition();
			final StringBuilder sb = new StringBuilder();
			sb.append("$\\begin{aligned}");
			sb.append(formatResource(R.string.sign_n) + "&=" + formatField(nInput) + "\\\\[1em]");
			sb.append(formatResource(R.string.sign_r) + "&=" + formatField(rInput) + "\\\\[1em]");
			sb.append("&\\downarrow\\\\[1em]");
			// The label text was set by calculate, so it already reads permutations or
			// combinations for the current order choice.
			sb.append(wrapText(resultLabel.getText().toString()));

			if(order == 0 && repeat == 0)
			{
				sb.append("&=" + formatFieldSigned(nInput, true) + "^{" + formatField(rInput) + "}\\\\[1em]");
			}
			else if(order == 0 && repeat == 1)
			{
				sb.append("&=\\frac{" + formatField(nInput) + "!}{(" + formatField(nInput) + "-" + formatFieldSigned(rInput, true) + ")!}\\\\[1em]");
				sb.append("&=\\frac{" + formatField(nInput) + "!}{" + formatValue(n - r) + "!}\\\\[1em]");
				sb.append("&=\\frac{" + formatValue(factorial(n)) + "}{" + formatValue(factorial(n - r)) + "}\\\\[1em]");
			}
			else if(order == 1 && repeat == 0)
			{
				// Combinations with repetition: for n = 5, r = 2 this chain shows 6! over 2! × 4!,
				// then 720 over 2 × 24, then 720 over 48.
				sb.append("&=\\frac{(" + formatField(nInput) + "+" + formatFieldSigned(rInput, true) + "-1)!}{" + formatField(rInput) + "!\\times(" + formatField(nInput) + "-1)!}\\\\[1em]");
				sb.append("&=\\frac{" + formatValue(n + r - 1) + "!}{" + formatField(rInput) + "!\\times" + formatValue(n-1) + "!}\\\\[1em]");
				sb.append("&=\\frac{" + formatValue(factorial(n + r - 1)) + "}{" + formatValue(factorial(r)) + "\\times" + formatValue(factorial(n - 1)) + "}\\\\[1em]");
				sb.append("&=\\frac{" + formatValue(factorial(n + r - 1)) + "}{" + formatValue(factorial(r) * factorial(n -1)) + "}\\\\[1em]");
			}
			else if(order == 1 && repeat == 1)
			{
				sb.append("&=\\frac{" + formatField(nInput) + "!}{" + formatField(rInput) + "!\\times(" + formatField(nInput) + "-" + formatFieldSigned(rInput, true) + ")!}\\\\[1em]");
				sb.append("&=\\frac{" + formatField(nInput) + "!}{" + formatField(rInput) + "!\\times" + formatValueSigned(n - r, true) + "!}\\\\[1em]");
				sb.append("&=\\frac{" + formatValue(factorial(n)) + "}{" + formatValue(factorial(r)) + "\\times" + formatValue(factorial(n - r)) + "}\\\\[1em]");
				sb.append("&=\\frac{" + formatValue(factorial(n)) + "}{" + formatValue(factorial(r) * factorial(n - r)) + "}\\\\[1em]");
			}

			// Ends with the text calculate put in the result field instead of recomputing, so the
			// steps finish at the value on screen.
			sb.append("&=\\bold{" + formatField(resultOutput) + "}");
			sb.append("\\end{aligned}$");
			return sb.toString();
		}
	}

	/**
	 * For n = 5, r = 2 the pairs (order, repetition) give yes/yes 5^2 = 25, yes/no 5!/3! = 20,
	 * no/yes 6!/(2!·4!) = 15 and no/no 5!/(2!·3!) = 10.
	 */
	private void calculate()
	{
		final int order = orderSpinner.getSelectedItemPosition();
		final int repeat = repeatSpinner.getSelectedItemPosition();

		final double n = parseField(nInput);
		final double r = parseField(rInput);

		resultLabel.setText(order == 0 ? R.string.comb_permutations : R.string.comb_combinations);

		// Stays 0 if either spinner reports a position other than 0 or 1.
		double result = 0;
		if(order == 1 && repeat == 1) result = factorial(n) / (factorial((n-r))*factorial(r));
		else if(order == 1 && repeat == 0) result = factorial((n+r-1))/(factorial((n-1))*factorial(r));
		else if(order == 0 && repeat == 1) result = factorial(n) / factorial((n-r));
		else if(order == 0 && repeat == 0) result = Math.pow(n, r);

		resultOutput.setText(formatNumber(result));
		showSolution();
	}

	private void showSolution()
	{
		// When the result field is empty, null is attached instead of a solution.
		if (!TextUtils.isEmpty(resultOutput.getText())) attachListener(new CombinationsSolution());
		else attachListener((SolutionButton.Solution) null);
	}

	@Override
	protected void onFieldChanged(EditText field)
	{
		calculate();
	}

	@Override
	protected EditText[] getInputFields()
	{
		return new EditText[]{resultOutput};
	}

	@Override
	protected EditText[] getValueFields()
	{
		return new EditText[]{nInput, rInput};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_screen_algebra_combinations, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		nInput = (EditText) view.findViewById(R.id.nInput);
		rInput = (EditText) view.findViewById(R.id.rInput);
		resultLabel = (TextView) view.findViewById(R.id.resultLabel);
		resultOutput = (EditText) view.findViewById(R.id.resultOutput);
		orderSpinner = (Spinner) view.findViewById(R.id.orderSpinner);
		repeatSpinner = (Spinner) view.findViewById(R.id.repeatSpinner);

		// One listener serves both spinners, so changing either choice recomputes the count and
		// the label.
		final AdapterView.OnItemSelectedListener listener=new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				calculate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		};
		orderSpinner.setOnItemSelectedListener(listener);
		repeatSpinner.setOnItemSelectedListener(listener);

		// Yes first and No second fixes what positions 0 and 1 mean in calculate and getOutput.
		final List<String> items = new LinkedList<>();
		items.add(getString(R.string.common_yes));
		items.add(getString(R.string.common_no));

		final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		orderSpinner.setAdapter(adapter);
		repeatSpinner.setAdapter(adapter);
	}
}
