/*
 * Finds SolutionButton views in the fragment's view by id, caches them and attaches a Solution to
 * each. LatexSolution gives inner subclasses helpers that turn numbers, field text and string
 * resources into LaTeX fragments. The cache is created in onViewCreated, so solutions can be set
 * only after that.
 */
package all.in.one.calculator.ui.fragments.screens.base;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.views.SolutionButton;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

public abstract class SolutionScreenFragment extends ScreenFragment {

    /**
     * An inner class, so its helpers can call the fragment's getString and formatNumber.
     */
    public abstract class LatexSolution implements SolutionButton.Solution {

        protected LatexSolution() {
        }

        protected String formatValue(double value) {
            return formatValueSigned(value, false);
        }

        protected String formatValueSigned(double value, boolean sign) {
            return toLatex(formatNumber(value), sign);
        }

        protected String formatResource(int res) {
            return wrapText(getString(res));
        }

        protected String formatField(EditText field) {
            return formatFieldSigned(field, false);
        }

        protected String formatFieldSigned(EditText field, boolean sign) {
            return toLatex(field.getText().toString(), sign);
        }

        protected String wrapText(String text) {
            return "\\text{" + text + "}";
        }

        protected String toLatex(String text, boolean sign) {
            // Replaces the infinity sign with \infty and the Unicode minus with '-', and braces
            // '.' and ',' so LaTeX does not space them as punctuation.
            String result = text.replaceAll(String.valueOf('\u221E') + "", "\\\\infty").replaceAll(String.valueOf('\u2212'), "-").replaceAll("\\.", "{.}").replaceAll("\\,", "{,}");
            // With sign set, a negative value is bracketed: "−3.5" gives "(-3{.}5)".
            return sign && result.startsWith("-") ? "(" + result + ")" : result;
        }

        @Override
        public String getLabel() {
            // No label by default.
            return null;
        }
    }

    /**
     * Keyed by view id, filled lazily by findSolutionButton.
     */
    private SparseArray<SolutionButton> solutionButtons;

    protected void setSolutionById(int id, SolutionButton.Solution solution) {
        SolutionButton button = findSolutionButton(id);
        // An id with no button is skipped without error.
        if (button != null) {
            button.setSolution(solution);
        }
    }

    protected void attachListener(SolutionButton.Solution solution) {
        setSolutionById(R.id.solution, solution);
    }

    protected SolutionButton findSolutionButton(int id) {
        SolutionButton button = solutionButtons.get(id);
        // A miss, including a cached null, triggers a fresh lookup while the view exists. With no
        // view the result is null.
        if (button == null && getView() != null) {
            button = (SolutionButton) getView().findViewById(id);
            solutionButtons.put(id, button);
        }
        return button;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view gets an empty cache, so buttons from an earlier view are not returned.
        solutionButtons = new SparseArray<>();
    }

}
