/*
 * Computes a discount from an initial value and a percentage, writing the discount amount and the
 * discounted final value into two result fields. onViewCreated binds the fields, onFieldChanged
 * recomputes both results and then refreshes the solution button and the hints, and
 * DiscountSolution renders the same calculation as a LaTeX derivation built from the current field
 * texts.
 */
package all.in.one.calculator.ui.fragments.screens.algebra.percentage;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.SolutionScreenFragment;
import all.in.one.calculator.ui.views.SolutionButton;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import libs.common.utils.ResourceUtils;

public class Discount extends SolutionScreenFragment {

	private EditText initValueInput;
	private EditText discPercInput;
	private EditText finalValueOutput;
	private EditText discValueOutput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_algebra_percentage_discount, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fields are bound here, and onFieldChanged and DiscountSolution dereference them, so both
		// rely on this having run first.
		initValueInput = (EditText) view.findViewById(R.id.initValue);
		discPercInput = (EditText) view.findViewById(R.id.discPerc);
		finalValueOutput = (EditText) view.findViewById(R.id.finalValue);
		discValueOutput = (EditText) view.findViewById(R.id.discValue);
	}

	@Override
	protected EditText[] getValueFields() {
		// These are the two operands onFieldChanged reads, while getInputFields returns the two
		// fields it writes.
		return new EditText[]{initValueInput, discPercInput};
	}

	@Override
	protected EditText[] getInputFields() {
		return new EditText[]{finalValueOutput, discValueOutput};
	}

	@Override
	protected void onFieldChanged(EditText editText) {
		double initValue = parseField(initValueInput);
		// The percentage is divided by 100 and scaled by the initial value, e.g. 25 of 100 gives
		// 25, so the final value is 100 - 25 = 75, the same case the hints show.
		double disc = parseField(discPercInput) / 100 * initValue;
		finalValueOutput.setText(formatNumber(initValue - disc));
		discValueOutput.setText(formatNumber(disc));
		updateSolution();
		updateHints();
	}

	private void updateSolution() {
		// The solution is offered only while the final-value field holds text; otherwise null
		// detaches it, and the cast selects the Solution overload of attachListener.
		boolean anyFieldFilled = !TextUtils.isEmpty(finalValueOutput.getText());
		if (anyFieldFilled) {
			attachListener(new DiscountSolution());
		} else {
			attachListener((SolutionButton.Solution) null);
		}
	}

	private void updateHints() {
		// The sample hints form one consistent worked case and appear only while isAllEmpty is
		// true; otherwise they are cleared.
		boolean empty = isAllEmpty();
		initValueInput.setHint(empty ? "100" : "");
		discPercInput.setHint(empty ? "25" : "");
		finalValueOutput.setHint(empty ? "75" : "");
		discValueOutput.setHint(empty ? "25" : "");
	}

	private class DiscountSolution extends LatexSolution {

		@Override
		public String getInput() {
			return ResourceUtils.Res.getString(R.string.screen_algebra_percentage);
		}

		@Override
		public String getLabel() {
			return ResourceUtils.Res.getString(R.string.percentage_discount);
		}

		@Override
		public String getOutput() {
			// Rows are the given values, an arrow, the discount steps, another arrow, then the
			// final value, with & aligning at the equals sign. The factor is recomputed through
			// parseField, while the bold results reuse the output field text so they match the
			// display.
			return "$" + "\\begin{aligned}"

					+ formatResource(R.string.common_initial_value) + "&=" + formatField(initValueInput) + "\\\\[1em]"
					+ formatResource(R.string.percentage_discount) + "&=" + formatField(discPercInput) + "\\%\\\\[1em]"

					+ "&" + "\\downarrow" + "\\\\[1em]"

					+ formatResource(R.string.percentage_discount) + "&=\\frac{" + formatField(discPercInput) + "}{100}\\times" + formatFieldSigned(initValueInput, true) + "\\\\[1em]"
					+ "&=" + formatValue(parseField(discPercInput) / 100) + "\\times" + formatFieldSigned(initValueInput, true) + "\\\\[1em]"
					+ "&=\\bold{" + formatField(discValueOutput) + "}\\\\[1em]"

					+ "&" + "\\downarrow" + "\\\\[1em]"

					+ formatResource(R.string.common_final_value) + "&=" + formatField(initValueInput) + "-" + formatFieldSigned(discValueOutput, true) + "\\\\[1em]"
					+ "&=\\bold{" + formatField(finalValueOutput) + "}"
					+ "\\end{aligned}" + "$";
		}
	}
}
