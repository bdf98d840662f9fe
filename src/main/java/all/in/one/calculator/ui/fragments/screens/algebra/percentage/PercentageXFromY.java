/*
 * Computes what percentage the value x is of the value y. onViewCreated binds the two operand
 * fields and the result field, onFieldChanged recomputes the percentage and then refreshes the
 * solution button and the hints, and PercentageXFromYSolution turns the current field texts into a
 * LaTeX derivation of that ratio.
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

public class PercentageXFromY extends SolutionScreenFragment {

	private EditText xInput;
	private EditText yInput;
	private EditText percOutput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_algebra_percentage_x_from_y, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onFieldChanged and the solution dereference these fields, so they rely on this binding
		// having run.
		xInput = (EditText) view.findViewById(R.id.xInput);
		yInput = (EditText) view.findViewById(R.id.yInput);
		percOutput = (EditText) view.findViewById(R.id.percOutput);
	}

	@Override
	protected EditText[] getValueFields() {
		// The operands onFieldChanged reads, paired with the single written field returned by
		// getInputFields.
		return new EditText[]{xInput, yInput};
	}

	@Override
	protected EditText[] getInputFields() {
		return new EditText[]{percOutput};
	}

	@Override
	protected void onFieldChanged(EditText editText) {
		double x = parseField(xInput);
		double y = parseField(yInput);
		// For example 25 * 100 / 100 = 25, matching the hints; with y equal to zero the double
		// division yields infinity or NaN rather than throwing.
		double perc = x * 100 / y;
		percOutput.setText(formatNumber(perc));
		updateSolution();
		updateHints();
	}

	private void updateSolution() {
		// The solution is attached only while the result field has text; otherwise the null cast
		// to Solution removes it.
		boolean anyFieldFilled = !TextUtils.isEmpty(percOutput.getText());
		if (anyFieldFilled) {
			attachListener(new PercentageXFromYSolution());
		} else {
			attachListener((SolutionButton.Solution) null);
		}
	}

	private void updateHints() {
		// One consistent example is hinted only while isAllEmpty is true.
		boolean empty = isAllEmpty();
		xInput.setHint(empty ? "25" : "");
		yInput.setHint(empty ? "100" : "");
		percOutput.setHint(empty ? "25" : "");
	}

	private class PercentageXFromYSolution extends LatexSolution {

		@Override
		public String getInput() {
			return ResourceUtils.Res.getString(R.string.screen_algebra_percentage);
		}

		@Override
		public String getLabel() {
			return ResourceUtils.Res.getString(R.string.percentage_x_from_y);
		}

		@Override
		public String getOutput() {
			// The derivation shows x times 100 over y, then the recomputed numerator over y, then
			// the bold result copied from the output field.
			return "$" + "\\begin{aligned}"

					+ formatResource(R.string.sign_x) + "&=" + formatField(xInput) + "\\\\[1em]"
					+ formatResource(R.string.sign_y) + "&=" + formatField(yInput) + "\\\\[1em]"

					+ "&" + "\\downarrow" + "\\\\[1em]"

					+ formatResource(R.string.common_percentage) + "&=\\frac{" + formatField(xInput) + "\\times100}{" + formatField(yInput) + "}\\\\[1em]"
					+ "&=\\frac{" + formatValue(parseField(xInput) * 100) + "}{" + formatField(yInput) + "}\\\\[1em]"
					+ "&=\\bold{" + formatField(percOutput) + "\\%}"
					+ "\\end{aligned}" + "$";
		}
	}
}
