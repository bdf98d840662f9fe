/*
 * Turns the decimal typed in one field into a fraction string shown in the other. The conversion
 * runs in a background task handed to the base class, and the string it returns is written out
 * through showResult.
 */
package all.in.one.calculator.ui.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.base.ResultFragment;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class DecimalToFraction extends ScreenFragment<String>
{
	private EditText decimalInput;
	private EditText fractionOutput;

	private void setHints()
	{
		decimalInput.setHint(formatNumber(0.5));
		fractionOutput.setHint("1 / 2");
	}

	@Override
	protected void onFieldChanged(EditText field)
	{
		// Read once here, before the task is built, and captured by it, so compute works only on
		// this copy.
		final double value=parseField(decimalInput);

		attachListener(new ResultFragment.BackgroundTask()
		{
			@Override
			public Object compute()
			{
				return toFraction();
			}

			public String toFraction()
			{
				// Commons Math approximates the double by continued fractions and prints numerator
				// / denominator, so 0.5 gives 1 / 2. A NaN value makes the conditional null, and
				// unboxing that for the double constructor throws a NullPointerException.
				final org.apache.commons.math3.fraction.Fraction f = new org.apache.commons.math3.fraction.Fraction(!Double.isNaN(value) ? value : null);
				return f.toString();
			}
		});
	}

	@Override
	protected void showResult(String result)
	{
		fractionOutput.setText(result);
	}

	@Override
	protected EditText[] getInputFields()
	{
		return new EditText[]{fractionOutput};
	}

	@Override
	protected EditText[] getValueFields()
	{
		return new EditText[]{decimalInput};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_screen_algebra_decimal_to_fraction, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		decimalInput = (EditText) view.findViewById(R.id.decimalInput);
		fractionOutput = (EditText) view.findViewById(R.id.fractionOutput);

		// Set before setHints so the 0.5 hint is formatted with precision 8.
		getFormatter().setPrecision(8);

		setHints();
	}
}
