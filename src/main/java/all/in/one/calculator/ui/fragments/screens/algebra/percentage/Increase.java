/*
 * Computes a percentage increase of an initial value, filling in both the increase amount and the
 * raised final value. onViewCreated binds the four fields, each onFieldChanged call recomputes the
 * two results before refreshing the solution button and the hints, and IncreaseSolution turns the
 * current field texts into a LaTeX derivation of the same steps.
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

public class Increase extends SolutionScreenFragment {

	private EditText initValueInput;
	private EditText incrPercInput;
	private EditText finalValueOutput;
	private EditText incrValueOutput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_algebra_percentage_increase, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding happens here, and every later method dereferences these fields, so none of them
		// may run before this.
		initValueInput = (EditText) view.findViewById(R.id.initValue);
		incrPercInput = (EditText) view.findViewById(R.id.incrPerc);
		finalValueOutput = (EditText) view.findViewById(R.id.finalValue);
		incrValueOutput = (EditText) view.findViewById(R.id.incrValue);
	}

	@Override
	protected EditText[] getValueFields() {
		// The two operands onFieldChanged reads; the fields it writes come from getInputFields.
		return new EditText[]{initValueInput, incrPercInput};
	}

	@Override
	protected EditText[] getInputFields() {
		return new EditText[]{finalValueOutput, incrValueOutput};
	}

	@Override
	protected void onFieldChanged(EditText editText) {
		double initValue = parseField(initValueInput);
		// For example 25 of 100 is 25/100 * 100 = 25, so the final value is 100 + 25 = 125,
		// matching the sample hints.
		double incr = parseField(incrPercInput) / 100 * initValue;
		finalValueOutput.setText(formatNumber(initValue + incr));
		incrValueOutput.setText(formatNumber(incr));
		updateSolution();
		updateHints();
	}

	private void updateSolution() {
		// Only a non-empty final-value text attaches a solution; otherwise the null, cast to pick
		// the Solution overload, removes it.
		boolean anyFieldFilled = !TextUtils.isEmpty(finalValueOutput.getText());
		if (anyFieldFilled) {
			attachListener(new IncreaseSolution());
		} else {
			attachListener((SolutionButton.Solution) null);
		}
	}

	private void updateHints() {
		// Hints show one consistent example only while isAllEmpty is true, and are blanked once
		// anything is entered.
		boolean empty = isAllEmpty();
		initValueInput.setHint(empty ? "100" : "");
		incrPercInput.setHint(empty ? "25" : "");
		finalValueOutput.setHint(empty ? "125" : "");
		incrValueOutput.setHint(empty ? "25" : "");
	}

	private class IncreaseSolution extends LatexSolution {

		@Override
		public String getInput() {
			return ResourceUtils.Res.getString(R.string.screen_algebra_percentage);
		}

		@Override
		public String getLabel() {
			return ResourceUtils.Res.getString(R.string.percentage_increase);
		}

		@Override
		public String getOutput() {
			// The derivation lists the inputs, an arrow, the increase as percent/100 times the
			// initial value, another arrow, then initial plus increase. The middle factor is
			// recomputed from the field, while the bold values come straight from the output
			// fields, so they show exactly what the screen displays.
			return "$" + "\\begin{aligned}"

					+ formatResource(R.string.common_initial_value) + "&=" + formatField(initValueInput) + "\\\\[1em]"
					+ formatResource(R.string.percentage_increase) + "&=" + formatField(incrPercInput) + "\\%\\\\[1em]"

					+ "&" + "\\downarrow" + "\\\\[1em]"

					+ formatResource(R.string.percentage_increase) + "&=\\frac{" + formatField(incrPercInput) + "}{100}\\times" + formatFieldSigned(initValueInput, true) + "\\\\[1em]"
					+ "&=" + formatValue(parseField(incrPercInput) / 100) + "\\times" + formatFieldSigned(initValueInput, true) + "\\\\[1em]"
					+ "&=\\bold{" + formatField(incrValueOutput) + "}\\\\[1em]"

					+ "&" + "\\downarrow" + "\\\\[1em]"

					+ formatResource(R.string.common_final_value) + "&=" + formatField(initValueInput) + "+" + formatFieldSigned(incrValueOutput, true) + "\\\\[1em]"
					+ "&=\\bold{" + formatField(finalValueOutput) + "}"
					+ "\\end{aligned}" + "$";
		}
	}
}
