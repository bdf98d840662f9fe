/*
 * Finds SolutionButton views by id and sets their solutions. setSolution targets R.id.solution.
 * Found buttons are cached in a SparseArray that is recreated with each new view. The inner
 * LatexFormatter gives solution implementations helpers that turn the fragment's formatted
 * numbers, string resources and raw field text into LaTeX.
 */
package all.in.one.calculator.fragments.screens.base;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.views.SolutionButton;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

public abstract class SolutionScreenFragment extends ScreenFragment {

    private SparseArray<SolutionButton> solutionButtons;

    protected void setSolutionButton(int id, SolutionButton.Solution solution) {
        SolutionButton button = findSolutionButton(id);

        if (button != null) {
            button.setSolution(solution);
        }
    }

    protected void setSolution(SolutionButton.Solution solution) {
        setSolutionButton(R.id.solution, solution);
    }

    /**
     * Call only after onViewCreated, because the cache is created there. With no view, null is
     * returned and nothing is cached. A null lookup is stored, but get returns null for it again,
     * so the next call searches once more.
     */
    protected SolutionButton findSolutionButton(int id) {
        SolutionButton button = solutionButtons.get(id);

        if (button == null && getView() != null) {
            button = (SolutionButton) getView().findViewById(id);
            solutionButtons.put(id, button);
        }

        return button;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view gets a fresh cache, so buttons from a destroyed view are never handed out.
        solutionButtons = new SparseArray<>();
    }

    public abstract class LatexFormatter implements SolutionButton.Solution {

        protected LatexFormatter() {
        }

        protected String formatNumber(double number) {
            return formatNumberSigned(number, false);
        }

        protected String formatNumberSigned(double number, boolean wrapNegative) {
            return toLatex(SolutionScreenFragment.this.formatNumber(number), wrapNegative);
        }

        protected String formatResource(int resId) {
            return wrapText(SolutionScreenFragment.this.getString(resId));
        }

        protected String formatInput(EditText editText) {
            return formatInputSigned(editText, false);
        }

        protected String formatInputSigned(EditText editText, boolean wrapNegative) {
            return toLatex(editText.getText().toString(), wrapNegative);
        }

        protected String wrapText(String text) {
            return "\\text{" + text + "}";
        }

        /**
         * Maps the infinity sign to \infty and the Unicode minus to "-", and braces "." and ",".
         * For example, "−2.5" becomes "-2{.}5", and "(-2{.}5)" when wrapNegative is true. Only a
         * leading minus triggers the parentheses.
         */
        protected String toLatex(String value, boolean wrapNegative) {
            String latex = value
                    .replaceAll(String.valueOf("\u221e"), "\\\\infty")
                    .replaceAll(String.valueOf('\u2212'), "-")
                    .replaceAll("\\.", "{.}")
                    .replaceAll("\\,", "{,}");

            return wrapNegative && latex.startsWith("-") ? "(" + latex + ")" : latex;
        }

        @Override
        public String getExtraText() {
            return null;
        }
    }
}
