/*
 * Solves a proportion for the unknown x from three entered values, either directly (a : b = c : x)
 * or inversely (a · b = c · x), with the mode chosen by a spinner. A field edit or a spinner
 * change runs calculate, which writes x into the output field and then refreshes the swap button,
 * the step-by-step LaTeX solution and the example hints. The button and the solution both test
 * whether the output is empty, so they must run after it is written. The swap button rotates the
 * values so the answer becomes an input. The inner solution class reads the fields again each time
 * it renders.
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

import java.util.LinkedList;
import java.util.List;

import libs.common.utils.ResourceUtils;

public class Proportion extends SolutionScreenFragment {
    private EditText aInput;
    private EditText bInput;
    private EditText cInput;
    private EditText xOutput;
    private Spinner operationSpinner;
    private View swapButton;

    //region Controller

    private void calculate() {
        // Get values
        double value1 = parseField(aInput);
        // Unparseable or empty fields are whatever parseField returns, so the arithmetic below
        // works on those values without checking them.
        double value2 = parseField(bInput);
        double value3 = parseField(cInput);

        double result;

        // Direct mode gives x = b·c/a, so the hints 16, 9 and 1920 give 9·1920/16 = 1080. Inverse
        // mode gives x = a·b/c, so 4, 2 and 8 give 1. A zero divisor yields Infinity or NaN from
        // double division, not an exception.
        if (isDirectlyProportional()) {
            // a : b = c : x

            result =value2 * value3 / value1;
        } else {
            // a * b = c * x

            result = value1 * value2 / value3;
        }
        
        // Display result
        xOutput.setText(formatNumber(result));

        // Update other parts of UI
        updateButtonState();
        // The solution is attached only when the output set above is non-empty, and the hints then
        // switch between example values and blanks.
        updateSolution();
        updateHints();
    }

    //endregion

    //region Action handlers

    private void swapInputs() {
        // Rotates a←c, b←x, c←a. In direct mode, 16 : 9 = 1920 : 1080 becomes 1920 : 1080 = 16 :
        // x, which gives back x = 1080·16/1920 = 9.
        String tempValue1 = aInput.getText().toString();
        String tempValue2 = cInput.getText().toString();
        String tempValue3 = xOutput.getText().toString();

        aInput.setText(tempValue2);
        bInput.setText(tempValue3);
        cInput.setText(tempValue1);
    }

    //endregion

    //region Helpers

    private void updateButtonState() {
        // Swapping needs a result to move into b. The button is dimmed to half opacity as well as
        // disabled, so its state is visible.
        boolean canSwap = !TextUtils.isEmpty(xOutput.getText());

        // Enable buttons
        swapButton.setAlpha(canSwap ? 1f : 0.5f);
        swapButton.setEnabled(canSwap);
    }

    private void updateSolution() {
        // Show solution
        if (!TextUtils.isEmpty(xOutput.getText())) {
            // The solution reads the fields when it renders, not when it is attached, so it always
            // reflects the current values.
            attachListener(new ProportionSolution());
        } else {
            // With no result, a null solution is attached in place of a ProportionSolution.
            attachListener((SolutionButton.Solution) null);
        }
    }

    private void updateHints() {
        // The example hints form a valid proportion in each mode: 16 : 9 = 1920 : 1080 directly
        // and 4 · 2 = 8 · 1 inversely. Once any value is present, the inputs show no hint and the
        // output hints the x sign.
        boolean isEmpty = isAllEmpty();
        boolean isDirectlyProportional = isDirectlyProportional();

        // Update a x b = c x x
        // Update a : b = c : x

        aInput.setHint(isEmpty ?
                isDirectlyProportional ? "16" : "4" : "");
        bInput.setHint(isEmpty ?
                isDirectlyProportional ? "9" : "2" : "");
        cInput.setHint(isEmpty ?
                isDirectlyProportional ? "1920" : "8" : "");

        xOutput.setHint(isEmpty ?
                isDirectlyProportional ? "1080" : "1" : getString(R.string.sign_x));
    }

    private boolean isDirectlyProportional() {
        // Position 0 is the first entry added in onViewCreated, the directly proportional one. Any
        // other position means inverse.
        return operationSpinner.getSelectedItemPosition() == 0;
    }

    //endregion

    //region ScreenFragment

    @Override
    protected void onFieldChanged(EditText valueField) {
        calculate();
    }

    @Override
    protected EditText[] getInputFields() {
        // Only the computed x field is listed here. The three operands are listed in
        // getValueFields.
        return new EditText[] {xOutput};
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {aInput, bInput, cInput};
    }

    //endregion

    //region HostedFragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_proportion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get views
        aInput = (EditText) view.findViewById(R.id.aInput);
        bInput = (EditText) view.findViewById(R.id.bInput);
        cInput = (EditText) view.findViewById(R.id.cInput);
        xOutput = (EditText) view.findViewById(R.id.xOutput);

        // Create adapter for operation spinner
        List<String> operationsList = new LinkedList<String>();
        // Insertion order fixes what isDirectlyProportional reads: index 0 is direct and index 1
        // is inverse.
        operationsList.add(getString(R.string.proportion_directly_proportional));
        operationsList.add(getString(R.string.proportion_indirectly_proportional));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, operationsList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Add listener to adapter
        operationSpinner = (Spinner) view.findViewById(R.id.proportionSpinner);
        operationSpinner.setAdapter(adapter);
        // A mode change recalculates at once, so the result, solution and hints switch together.
        operationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Add listeners to buttons
        swapButton = view.findViewById(R.id.swapButton);
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swapInputs(); 
            }
        });
    }

    //endregion 

    private class ProportionSolution extends SolutionScreenFragment.LatexSolution {
        @Override
        public String getInput() {
            return ResourceUtils.Res.getString(R.string.screen_algebra_proportion);
        }

        @Override
        public String getOutput() {
            StringBuilder builder = new StringBuilder();

            // Builds one aligned LaTeX block. It holds the stated proportion, a down arrow, the
            // rearranged formula, the product over the divisor, and the bold result taken from the
            // output field.
            builder.append("$\\begin{aligned}");

            // Add unprocessed formula

            String unprocessedString = formatField(aInput) + "}{" + formatField(bInput) + "}&=\\frac{"
                    + formatField(cInput) + "}{" + formatResource(R.string.sign_x);

            // unprocessedString starts inside a fraction, so this \frac{ prefix and the closing
            // brace complete a/b = c/x.
            builder.append("\\frac{" + unprocessedString + "}\\\\[1em]");

            builder.append("&\\downarrow\\\\[1em]");

            // Add processed formula

            double value1 = parseField(aInput);
            double value2 = parseField(bInput);
            double value3 = parseField(cInput);

            if (isDirectlyProportional()) {
                // x => b * c / a:
                builder.append(formatResource(R.string.sign_x) + "&=\\frac{" + formatField(bInput) + "\\times"
                        + formatFieldSigned(cInput, true) + "}{" + formatField(aInput) + "}\\\\[1em]");
                // Shows the numerator already multiplied. For 16, 9 and 1920 this line reads 17280
                // over 16.
                builder.append("&=\\frac{" + formatValue(value2 * value3) + "}{" + formatField(aInput) + "}\\\\[1em]");
            } else {
                // x => a * b / c:
                builder.append(formatResource(R.string.sign_x) + "&=\\frac{" + formatField(aInput) + "\\times"
                        + formatFieldSigned(bInput, true) + "}{" + formatField(cInput) + "}\\\\[1em]");
                builder.append("&=\\frac{" + formatValue(value1 * value2) + "}{" + formatField(cInput) + "}\\\\[1em]");
            }

            // Add result
            builder.append("&=\\bold{" + formatField(xOutput) + "}");

            return builder.append("\\end{aligned}$").toString();
        }

        @Override
        public String getLabel() {
            // The label reads the spinner at render time, matching the branch getOutput takes.
            return ResourceUtils.Res.getString(isDirectlyProportional() ?
                    R.string.proportion_directly_proportional : R.string.proportion_indirectly_proportional);
        }
    }
}
