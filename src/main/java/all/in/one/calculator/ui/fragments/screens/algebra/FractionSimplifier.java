/*
 * Reduces the fraction a / b to lowest terms and shows it both as a fraction string and as a
 * decimal, recomputing on every edit. An empty a or b, or any exception during the work, clears
 * both outputs. Sample hints of 2 / 4 appear only while every field is empty.
 */
package all.in.one.calculator.ui.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.math.BigInteger;

public class FractionSimplifier extends ScreenFragment
{
	private EditText aInput;
	private EditText bInput;
	private EditText fractionOutput;
	private EditText decimalOutput;

	private int gcd(int a, int b)
	{
		// BigInteger.gcd is never negative and is 0 only when both a and b are 0.
		return new BigInteger(String.valueOf(a)).gcd(new BigInteger(String.valueOf(b))).intValue();
	}

	private void clearOutputs()
	{
		fractionOutput.setText("");
		decimalOutput.setText("");
		updateHints();
	}

	private void updateHints()
	{
		final boolean empty = isAllEmpty();
		aInput.setHint(empty ? "2" : "");
		bInput.setHint(empty ? "4" : "");
		fractionOutput.setHint(empty ? "1 / 2" : "");
		decimalOutput.setHint(empty ? formatNumber(0.5) : "");
	}

	@Override
	protected void onValueResult(int id, double value)
	{
		// Values delivered to a or b are floored first, so only whole numbers arrive, while NaN
		// passes through unchanged.
		super.onValueResult(id, !Double.isNaN(value) ? Math.floor(value) : value);
	}

	@Override
	protected void onFieldChanged(EditText field)
	{
		try
		{
			if (TextUtils.isEmpty(aInput.getText()) || TextUtils.isEmpty(bInput.getText()))
			{
				clearOutputs();
				return;
			}
			// intValue truncates toward zero, and a NaN parse becomes 0.
			final int a = Double.valueOf(parseField(aInput)).intValue();
			final int b = Double.valueOf(parseField(bInput)).intValue();
			final int gcd = gcd(a, b);

			// With a = 0 the denominator becomes the gcd, which is |b|, so 0 / 4 shows as 0 / 1.
			// With a and b both 0 the gcd is 0, the division below throws, and the catch clears
			// the outputs.
			final int au = a == 0 ? gcd : b;
			final int a2 = a / gcd;
			final int b2 = au / gcd;

			// Example: a = 6, b = 8 gives gcd 2, fraction 3 / 4 and decimal 0.75.
			fractionOutput.setText(formatNumber(a2) + " / " + formatNumber(b2));

			final Double result = a2 / (double) b2;
			decimalOutput.setText(formatNumber(result));
			updateHints();
		}
		catch (Exception error)
		{
			clearOutputs();
		}
	}

	@Override
	protected EditText[] getInputFields()
	{
		return new EditText[]{fractionOutput, decimalOutput};
	}

	@Override
	protected EditText[] getValueFields()
	{
		return new EditText[]{aInput, bInput};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_screen_algebra_fraction_simplifier, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		aInput = (EditText) view.findViewById(R.id.aInput);
		bInput = (EditText) view.findViewById(R.id.bInput);
		fractionOutput = (EditText) view.findViewById(R.id.fractionOutput);
		decimalOutput = (EditText) view.findViewById(R.id.decimalOutput);
	}
}
