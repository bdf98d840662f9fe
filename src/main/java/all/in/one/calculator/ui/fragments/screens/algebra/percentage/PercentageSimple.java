/*
 * Computes a given percentage of a value and writes it into a single result field. onViewCreated
 * binds the fields, onFieldChanged recomputes the result and then refreshes the solution button
 * and the hints, and PercentageSimpleSolution renders the calculation as a LaTeX derivation built
 * from the current field texts.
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

public class PercentageSimple extends SolutionScreenFragment {

	private EditText percInput;
	private EditText fromInput;
	private EditText valueOutput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_algebra_percentage_simple, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// These bindings must exist before onFieldChanged or the solution runs, since both
		// dereference the fields.
		percInput = (EditText) view.findViewById(R.id.percInput);
		fromInput = (EditText) view.findViewById(R.id.fromInput);
		valueOutput = (EditText) view.findViewById(R.id.valueOutput);
	}

	@Override
	protected EditText[] getValueFields() {
		// The operands onFieldChanged reads; the only field it writes comes from getInputFields.
		return new EditText[]{percInput, fromInput};
	}

	@Override
	protected EditText[] getInputFields() {
		return new EditText[]{valueOutput};
	}

	@Override
	protected void onFieldChanged(EditText editText) {
		double perc = parseField(percInput);
		// The percentage is scaled to a fraction first, e.g. 100 * (25 / 100) = 25, the case the
		// hints show.
		double value = parseField(fromInput) * (perc / 100);
		valueOutput.setText(formatNumber(value));
		updateSolution();
		updateHints();
	}

	private void updateSolution() {
		// Only a non-empty result attaches a solution; otherwise null, cast to select the Solution
		// overload, detaches it.
		boolean anyFieldFilled = !TextUtils.isEmpty(valueOutput.getText());
		if (anyFieldFilled) {
			attachListener(new PercentageSimpleSolution());
		} else {
			attachListener((SolutionButton.Solution) null);
		}
	}

	private void updateHints() {
		// Example hints appear only while isAllEmpty holds and are cleared as soon as any field
		// has input.
		boolean empty = isAllEmpty();
		percInput.setHint(empty ? "25" : "");
		fromInput.setHint(empty ? "100" : "");
		valueOutput.setHint(empty ? "25" : "");
	}

	private class PercentageSimpleSolution extends LatexSolution {

		@Override
		public String getInput() {
			return ResourceUtils.Res.getString(R.string.screen_algebra_percentage);
		}

		@Override
		public String getLabel() {
			return ResourceUtils.Res.getString(R.string.percentage_simple);
		}

		@Override
		public String getOutput() {
			// The derivation shows the percent over 100 times the base, then the recomputed
			// fraction times the base, then the bold result, taken from the output field so it
			// matches the screen.
			return "$" + "\\begin{aligned}"

					+ formatResource(R.string.common_percent) + "&=" + formatField(percInput) + "\\%\\\\[1em]"
					+ formatResource(R.string.common_from) + "&=" + formatField(fromInput) + "\\\\[1em]"

					+ "&" + "\\downarrow" + "\\\\[1em]"

					+ formatResource(R.string.common_value) + "&=\\frac{" + formatField(percInput) + "}{100}\\times" + formatFieldSigned(fromInput, true) + "\\\\[1em]"
					+ "&=" + formatValue(parseField(percInput) / 100) + "\\times" + formatFieldSigned(fromInput, true) + "\\\\[1em]"
					+ "&=\\bold{" + formatField(valueOutput) + "}"
					+ "\\end{aligned}" + "$";
		}
	}
}
