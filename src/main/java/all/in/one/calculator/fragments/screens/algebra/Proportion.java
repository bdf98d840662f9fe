/*
 * Solves a rule-of-three proportion for x, directly as x = b·c/a or inversely as x = a·b/c,
 * depending on the spinner. Each input edit or mode change reruns calculate, which writes x and
 * then refreshes the swap button, the LaTeX solution and the example hints. The button and the
 * solution both depend on whether xOutput now holds text. Swapping feeds the result back into the
 * inputs so the proportion can be run the other way.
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

import java.util.LinkedList;
import java.util.List;

import libs.common.utils.AndroidUtils;

public class Proportion extends SolutionScreenFragment
{
    private EditText aInput;
    private EditText bInput;
    private EditText cInput;
    private EditText xOutput;
    private Spinner modeSpinner;
    private View swapButton;

    /**
     * xOutput must be written before updateSwapButton and updateSolution, because both decide from
     * whether its text is empty.
     */
    private void calculate()
    {
        double a = parseInput(aInput);
        double b = parseInput(bInput);
        double c = parseInput(cInput);
        // Direct mode: 16, 9, 1920 gives 9 × 1920 / 16 = 1080. Inverse mode: 4, 2, 8 gives 4 × 2 /
        // 8 = 1. These are the example hints below.
        double x = isDirectlyProportional() ? (b * c) / a :
                (a * b) / c;

        // Output
        xOutput.setText(formatNumber(x));

        // Swap button
        updateSwapButton();

        // Solution
        updateSolution();
        updateHints();
    }

    /**
     * Exchanges a and c and moves x into b. For example, 16, 9, 1920 → 1080 becomes 1920, 1080,
     * 16, which directly gives 1080 × 16 / 1920 = 9, the old b.
     */
    private void swapInputs()
    {
        // All three texts are read before any setText, since aInput is overwritten first.
        String a = aInput.getText().toString();
        String c = cInput.getText().toString();
        String x = xOutput.getText().toString();

        aInput.setText(c);
        bInput.setText(x);
        cInput.setText(a);
    }

    /**
     * Enabled and fully opaque only while x has text; otherwise it is half transparent and
     * disabled, so a swap cannot copy an empty result into b.
     */
    private void updateSwapButton()
    {
        boolean enable = !TextUtils.isEmpty(xOutput.getText());
        swapButton.setAlpha(enable ? 1.0f : 0.5f);
        swapButton.setEnabled(enable);
    }

    /**
     * A solution is offered only while x is shown. The cast picks the SolutionProvider overload of
     * setSolution for null.
     */
    private void updateSolution()
    {
        if (!TextUtils.isEmpty(xOutput.getText()))
            setSolution(new Solution());
        else
            setSolution((SolutionButton.SolutionProvider) null);
    }

    /**
     * Example values show only while the inputs are empty and match the current mode's formula.
     * Otherwise the input hints are cleared and x shows the sign_x symbol.
     */
    private void updateHints()
    {
        boolean emptyInput = isInputEmpty();
        boolean direct = isDirectlyProportional();
        aInput.setHint(emptyInput ? (direct ? "16" : "4") : "");
        bInput.setHint(emptyInput ? (direct ? "9" : "2") : "");
        cInput.setHint(emptyInput ? (direct ? "1920" : "8") : "");
        xOutput.setHint(emptyInput ? (direct ? "1080" : "1") : getString(R.string.sign_x));
    }

    /**
     * Position 0 is the first entry added in onViewCreated, the direct mode; any other position
     * counts as inverse.
     */
    private boolean isDirectlyProportional()
    {
        return modeSpinner.getSelectedItemPosition() == 0;
    }

    @Override
    protected void onInputChanged(EditText input)
    {
        calculate();
    }

    @Override
    protected EditText[] getInputTexts()
    {
        return new EditText[]{aInput, bInput, cInput};
    }

    @Override
    protected EditText[] getReadOnlyTexts()
    {
        return new EditText[]{xOutput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_screen_algebra_proportion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Input
        aInput = (EditText) view.findViewById(R.id.aInput);
        bInput = (EditText) view.findViewById(R.id.bInput);
        cInput = (EditText) view.findViewById(R.id.cInput);

        // Output
        xOutput = (EditText) view.findViewById(R.id.xOutput);

        // The order of this list fixes the position that isDirectlyProportional checks.
        List<String> modes = new LinkedList<>();
        modes.add(getString(R.string.proportion_directly_proportional));
        modes.add(getString(R.string.proportion_indirectly_proportional));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Modes
        modeSpinner = (Spinner) view.findViewById(R.id.proportionSpinner);
        modeSpinner.setAdapter(adapter);
        // The formula depends on the mode, so a new selection recomputes x.
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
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
        });

        // Swap button
        swapButton = view.findViewById(R.id.swapButton);
        swapButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                swapInputs();
            }
        });
    }

    /**
     * Builds a LaTeX aligned block with these rows: the proportion, an arrow, the formula filled
     * with the inputs, the multiplied numerator over the divisor, and the bold result.
     */
    private class Solution extends LatexFormatter
    {
        @Override
        public String getTitle()
        {
            return AndroidUtils.Res.getString(R.string.screen_algebra_proportion);
        }

        @Override
        public String getSolutionText()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("$\\begin{aligned}");
            sb.append("\\frac{" + formatInput(aInput) + "}{" + formatInput(bInput) + "}&=\\frac{" + formatInput(cInput) + "}{" + formatResource(R.string.sign_x) + "}\\\\[1em]");
            sb.append("&\\downarrow\\\\[1em]");

            // Parsed only to compute the numerator product shown in the second step.
            double a = Proportion.this.parseInput(aInput);
            double b = Proportion.this.parseInput(bInput);
            double c = Proportion.this.parseInput(cInput);

            if (isDirectlyProportional())
            {
                sb.append(formatResource(R.string.sign_x) + "&=\\frac{" + formatInput(bInput) + "\\times" + formatInputSigned(cInput, true) + "}{" + formatInput(aInput) + "}\\\\[1em]");
                sb.append("&=\\frac{" + formatNumber(b * c) + "}{" + formatInput(aInput) + "}\\\\[1em]");
            }
            else
            {
                sb.append(formatResource(R.string.sign_x) + "&=\\frac{" + formatInput(aInput) + "\\times" + formatInputSigned(bInput, true) + "}{" + formatInput(cInput) + "}\\\\[1em]");
                sb.append("&=\\frac{" + formatNumber(a * b) + "}{" + formatInput(cInput) + "}\\\\[1em]");
            }

            // Takes the result from xOutput's text rather than recomputing it, so the solution
            // matches the displayed value.
            sb.append("&=\\bold{" + formatInput(xOutput) + "}");
            sb.append("\\end{aligned}$");

            return sb.toString();
        }

        @Override
        public String getSubtitle()
        {
            // The subtitle names the active mode, using the same strings as the spinner.
            return AndroidUtils.Res.getString(isDirectlyProportional() ? R.string.proportion_directly_proportional : R.string.proportion_indirectly_proportional);
        }
    }
}
