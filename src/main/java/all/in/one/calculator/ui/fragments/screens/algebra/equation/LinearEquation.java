/*
 * Solves a·x + b = 0 from two input fields as x = -b / a and offers a step-by-step worked
 * solution. onFieldChanged recomputes x and then lets updateSolution attach or detach a
 * LinearSolution, depending on whether the result field has text. For example, a = 2 and b = 4
 * give x = -4 / 2 = -2.
 */
package all.in.one.calculator.ui.fragments.screens.algebra.equation;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.SolutionScreenFragment;
import all.in.one.calculator.ui.views.SolutionButton;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class LinearEquation extends SolutionScreenFragment {

    private EditText inputA;

    private EditText inputB;

    private EditText outputX;

    /**
     * A solution is attached only while outputX holds text; otherwise null is passed in place of
     * one.
     */
    private void updateSolution() {
        if (!TextUtils.isEmpty(outputX.getText())) {
            attachListener(new LinearSolution());
        } else {
            attachListener((SolutionButton.Solution) null);
        }
    }

    @Override
    protected void onFieldChanged(final EditText editText) {
        final double a = parseField(inputA);
        final double b = parseField(inputB);
        // Computes -b / a. For example, a = 4 and b = -2 give 2 / 4 = 0.5.
        outputX.setText(formatNumber(((-1d) * b) / a));
        updateSolution();
    }

    @Override
    protected EditText[] getInputFields() {
        return new EditText[]{outputX};
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[]{inputA, inputB};
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_equation_linear, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputA = (EditText) view.findViewById(R.id.aInput);
        inputB = (EditText) view.findViewById(R.id.bInput);
        outputX = (EditText) view.findViewById(R.id.xOutput);
    }

    /**
     * Builds the worked steps from the current field texts each time getOutput is called, not from
     * values saved when it was attached.
     */
    private class LinearSolution extends LatexSolution {
        @Override
        public String getInput() {
            return getString(R.string.screen_algebra_equation_solver);
        }

        @Override
        public String getOutput() {
            // Each step is one row of a LaTeX aligned block. The ampersand marks the point lined
            // up across rows, a double backslash with [1em] ends a row with extra space, and the
            // downarrow rows sit between steps.
            final StringBuilder sb = new StringBuilder("$\\begin{aligned}");

            sb
                    .append(formatField(inputA))
                    .append("x+")
                    .append(formatFieldSigned(inputB, true))
                    .append("&=0\\\\[1em]").append("&\\downarrow\\\\[1em]");

            sb
                    .append(formatField(inputA))
                    .append("x&=-")
                    .append(formatFieldSigned(inputB, true))
                    .append("\\\\[1em]").append("&\\downarrow\\\\[1em]");

            // The last two rows show x as the fraction -b over a, then the result in bold, taken
            // from outputX's text rather than recomputed.
            sb
                    .append("x&=-\\frac{")
                    .append(formatField(inputB))
                    .append("}{")
                    .append(formatField(inputA))
                    .append("}\\\\[1em]");

            sb
                    .append("&=\\bold{")
                    .append(formatField(outputX))
                    .append("}");

            sb.append("\\end{aligned}$");
            return sb.toString();
        }

        @Override
        public String getLabel() {
            return getString(R.string.equation_linear_equation);
        }
    }
}
