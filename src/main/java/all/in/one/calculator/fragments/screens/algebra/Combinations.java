/*
 * Computes how many ways r items can be picked from n, covering four cases: whether order matters
 * and whether repetition is allowed. Two yes/no spinners pick the case. Any edit to n or r, or any
 * change of spinner selection, runs calculate. calculate writes the count to the read-only output
 * and then decides whether a solution is offered. The inner solution class reads the same widgets
 * again later to build a LaTeX walkthrough of the chosen formula.
 */
package all.in.one.calculator.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.SolutionScreenFragment;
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

import libs.common.utils.AndroidUtils;

public class Combinations extends SolutionScreenFragment {

    private EditText nInput, rInput, resultOutput;
    private Spinner orderSpinner, repeatSpinner;
    private TextView resultLabel;

    @Override
    protected void onInputChanged(EditText field) {
        calculate();
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] { nInput, rInput };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] { resultOutput };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_combinations, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nInput = view.findViewById(R.id.nInput);
        rInput = view.findViewById(R.id.rInput);
        resultLabel = view.findViewById(R.id.resultLabel);
        resultOutput = view.findViewById(R.id.resultOutput);
        orderSpinner = view.findViewById(R.id.orderSpinner);
        repeatSpinner = view.findViewById(R.id.repeatSpinner);
        // One listener serves both spinners, so changing either choice recomputes the result the
        // same way an input edit does.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        };
        orderSpinner.setOnItemSelectedListener(listener);
        repeatSpinner.setOnItemSelectedListener(listener);

        // Yes is added first and no second, so position 0 means yes and position 1 means no in
        // every branch below. A single adapter instance backs both spinners.
        List<String> list = new LinkedList<>();
        list.add(getString(R.string.common_yes));
        list.add(getString(R.string.common_no));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderSpinner.setAdapter(dataAdapter);
        repeatSpinner.setAdapter(dataAdapter);
    }

    private void calculate() {
        // Position 0 (yes) on the order spinner selects the permutations label and formulas. If
        // nothing is selected, getSelectedItemPosition returns -1, no branch matches and the
        // result stays 0.
        int order = orderSpinner.getSelectedItemPosition();
        int repeat = repeatSpinner.getSelectedItemPosition();
        double n = parseInput(nInput), r = parseInput(rInput);
        resultLabel.setText(order == 0 ? R.string.comb_permutations : R.string.comb_combinations);
        double result = 0.0;
        // Order no, repeat no: n!/((n-r)!·r!). For n=5, r=2 this is 120/(6·2)=10. If r > n,
        // factorial of a negative number makes the result NaN.
        if (order == 1 && repeat == 1) {
            result = factorial(n) / (factorial(n - r) * factorial(r));
        }
        else if (order == 1 && repeat == 0) {
            // Order no, repeat yes: (n+r-1)!/((n-1)!·r!). For n=3, r=2 this is 24/(2·2)=6.
            result = factorial(n + r - 1) / (factorial(n - 1) * factorial(r));
        }
        else if (order == 0 && repeat == 1) {
            // Order yes, repeat no: n!/(n-r)!. For n=5, r=2 this is 120/6=20.
            result = factorial(n) / factorial(n - r);
        }
        else if (order == 0 && repeat == 0) {
            // Order yes, repeat yes: n^r. For n=5, r=2 this is 25.
            result = Math.pow(n, r);
        }
        resultOutput.setText(formatNumber(result));
        showSolution();
    }

    private void showSolution() {
        // A solution is attached only when the output shows text. Otherwise the solution is
        // cleared with null.
        if (!TextUtils.isEmpty(resultOutput.getText())) {
            setSolution(new CombinationsSolution());
            return;
        }
        setSolution((SolutionButton.Solution) null);
    }

    /**
     * Builds the LaTeX each time it is requested, re-reading the inputs and spinner positions at
     * that moment. The output line uses the result label's current text.
     */
    private class CombinationsSolution extends LatexFormatter {

        @Override
        public String getTitle() {
            return AndroidUtils.Res.getString(R.string.screen_algebra_combinations);
        }

        @Override
        public String getSolution() {
            double n = parseInput(nInput), r = parseInput(rInput);
            int order = orderSpinner.getSelectedItemPosition();
            int repeat = repeatSpinner.getSelectedItemPosition();
            StringBuilder solution = new StringBuilder();
            solution.append("$\\begin{aligned}")
                .append(formatResource(R.string.sign_n) + "&=" + formatInput(nInput) + "\\\\[1em]")
                .append(formatResource(R.string.sign_r) + "&=" + formatInput(rInput) + "\\\\[1em]")
                .append("&\\downarrow\\\\[1em]")
                .append(wrapText(resultLabel.getText().toString()));
            // These branches cover the same four cases as calculate. Each one shows the formula
            // with the inputs substituted, then the subtractions and sums worked out, then the
            // factorial values, and where there are two factors in the denominator, their product.
            if (order == 0 && repeat == 1) {
                solution.append("&=\\frac{" + formatInput(nInput) + "!}{(" + formatInput(nInput) + "-" + formatInputSigned(rInput, true) + ")!}\\\\[1em]")
                    .append("&=\\frac{" + formatInput(nInput) + "!}{" + formatNumber(n - r) + "!}\\\\[1em]")
                    .append("&=\\frac{" + formatNumber(factorial(n)) + "}{" + formatNumber(factorial(n - r)) + "}\\\\[1em]");
            }
            else if (order == 1 && repeat == 0) {
                solution.append("&=\\frac{(" + formatInput(nInput) + "+" + formatInputSigned(rInput, true) + "-1)!}{" + formatInput(rInput) + "!\\times(" + formatInput(nInput) + "-1)!}\\\\[1em]")
                    .append("&=\\frac{" + formatNumber(n + r - 1) + "!}{" + formatInput(rInput) + "!\\times" + formatNumber(n - 1) + "!}\\\\[1em]")
                    .append("&=\\frac{" + formatNumber(factorial(n + r - 1)) + "}{" + formatNumber(factorial(r)) + "\\times" + formatNumber(factorial(n - 1)) + "}\\\\[1em]")
                    .append("&=\\frac{" + formatNumber(factorial(n + r - 1)) + "}{" + formatNumber(factorial(r) * factorial(n - 1)) + "}\\\\[1em]");
            }
            else if (order == 1 && repeat == 1) {
                solution.append("&=\\frac{" + formatInput(nInput) + "!}{" + formatInput(rInput) + "!\\times(" + formatInput(nInput) + "-" + formatInputSigned(rInput, true) + ")!}\\\\[1em]")
                    .append("&=\\frac{" + formatInput(nInput) + "!}{" + formatInput(rInput) + "!\\times" + formatNumberSigned(n - r, true) + "!}\\\\[1em]")
                    .append("&=\\frac{" + formatNumber(factorial(n)) + "}{" + formatNumber(factorial(r)) + "\\times" + formatNumber(factorial(n - r)) + "}\\\\[1em]")
                    .append("&=\\frac{" + formatNumber(factorial(n)) + "}{" + formatNumber(factorial(r) * factorial(n - r)) + "}\\\\[1em]");
            }
            else if (order == 0 && repeat == 0) {
                solution.append("&=" + formatInputSigned(nInput, true) + "^{" + formatInput(rInput) + "}\\\\[1em]");
            }
            // The bold final value is copied from resultOutput rather than recomputed, so it
            // matches exactly what calculate displayed.
            solution.append("&=\\bold{" + formatInput(resultOutput) + "}")
                .append("\\end{aligned}$");
            return solution.toString();
        }

    }

    /**
     * Returns NaN for negative n and 1 for n=0. A fractional n only multiplies up to its floor, so
     * 2.5 gives 1·2=2. Values above 170 overflow the double to Infinity.
     */
    private double factorial(double n) {
        double result = n >= 0 ? 1 : Double.NaN;
        for(double i = 1; i <= n; i++) {
            result *= i;
        }
        return result;
    }
}
