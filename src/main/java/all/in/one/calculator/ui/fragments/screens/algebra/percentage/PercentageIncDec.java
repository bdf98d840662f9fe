/*
 * Computes the percentage change from one value to another, positive for a rise and negative for a
 * fall. onViewCreated binds the two operand fields and the result field, onFieldChanged recomputes
 * the change and then updates the solution button and the hints, and PercentageIncDecSolution
 * renders the calculation as LaTeX from the current field texts.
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

public class PercentageIncDec extends SolutionScreenFragment {

	private EditText fromInput;
	private EditText toInput;
	private EditText percOutput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_algebra_percentage_inc_dec, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The fields bound here are read by onFieldChanged and the solution, so those depend on
		// this running first.
		fromInput = (EditText) view.findViewById(R.id.fromInput);
		toInput = (EditText) view.findViewById(R.id.toInput);
		percOutput = (EditText) view.findViewById(R.id.percOutput);
	}

	@Override
	protected EditText[] getValueFields() {
		return new EditText[]{fromInput, toInput};
	}

	@Override
	protected EditText[] getInputFields() {
		return new EditText[]{percOutput};
	}

	@Override
	protected void onFieldChanged(EditText editText) {
		double from = parseField(fromInput);
		double to = parseField(toInput);
		// The target is taken as a percentage of the start and 100 is subtracted, e.g. 25 to 100
		// gives 100*100/25 - 100 = 300 and 100 to 75 gives -25. With from equal to zero, the
		// double division yields infinity or NaN rather than throwing.
		double perc = to * 100 / from - 100;
		percOutput.setText(formatNumber(perc));
		updateSolution();
		updateHints();
	}

	private void updateSolution() {
		// A solution is attached only while the result field holds text; otherwise the null cast
		// to Solution detaches it.
		boolean anyFieldFilled = !TextUtils.isEmpty(percOutput.getText());
		if (anyFieldFilled) {
			attachListener(new PercentageIncDecSolution());
		} else {
			attachListener((SolutionButton.Solution) null);
		}
	}

	private void updateHints() {
		// The hints 25, 100 and 300 form one consistent case and show only while isAllEmpty is
		// true.
		boolean empty = isAllEmpty();
		fromInput.setHint(empty ? "25" : "");
		toInput.setHint(empty ? "100" : "");
		percOutput.setHint(empty ? "300" : "");
	}

	private class PercentageIncDecSolution extends LatexSolution {

		@Override
		public String getInput() {
			return ResourceUtils.Res.getString(R.string.screen_algebra_percentage);
		}

		@Override
		public String getLabel() {
			return ResourceUtils.Res.getString(R.string.percentage_inc_dec);
		}

		@Override
		public String getOutput() {
			// The rows repeat onFieldChanged's formula in stages, first multiplying by 100 and
			// then dividing, each intermediate recomputed through parseField, before the bold
			// result reuses the text of the result field.
			return "$" + "\\begin{aligned}"

					+ formatResource(R.string.common_from) + "&=" + formatField(fromInput) + "\\\\[1em]"
					+ formatResource(R.string.common_to) + "&=" + formatField(toInput) + "\\\\[1em]"

					+ "&" + "\\downarrow" + "\\\\[1em]"

					+ formatResource(R.string.common_percentage) + "&=\\frac{" + formatField(toInput) + "\\times100}{" + formatField(fromInput) + "}-100\\\\[1em]"
					+ "&=\\frac{" + formatValue(parseField(toInput) * 100) + "}{" + formatField(fromInput) + "}-100\\\\[1em]"
					+ "&=" + formatValue(parseField(toInput) * 100 / parseField(fromInput)) + "-100\\\\[1em]"
					+ "&=\\bold{" + formatField(percOutput) + "\\%}"
					+ "\\end{aligned}" + "$";
		}
	}
}
