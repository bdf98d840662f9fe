/*
 * Solves a two- or three-unknown linear system typed into a grid of cells and shows x, y and, for
 * three unknowns, z. The size spinner picks which panel is visible. Both its listener and every
 * input change go through the solve method for the selected size. That method parses the cells
 * into an augmented matrix, passes it to LinearSystemSolver and reads the answers back from the
 * matrix's last column. The output fields are shared by both sizes, and the hint method for that
 * size runs after each solve. onViewCreated must run first, since it binds every view field and
 * builds the cell arrays that the hint methods loop over.
 */
package all.in.one.calculator.fragments.screens.algebra.equation;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.math.LinearSystemSolver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import libs.common.logging.ErrorReporter;

import java.util.LinkedList;
import java.util.List;

public class EquationSystem extends ScreenFragment {
    /**
     * Position 0 selects the two-unknown system and position 1 the three-unknown one; the order
     * comes from the list filled in onViewCreated.
     */
    private Spinner sizeSpinner;

    /**
     * Row holding the z result, hidden for the two-unknown system.
     */
    private LinearLayout zPanel;

    /**
     * Cells are named by row, then column. The last cell of each row holds the right-hand
     * constant, so sys2CellR3 and sys3CellR4 are constants and the rest are coefficients.
     */
    private EditText sys2Cell11;
    private EditText sys2Cell12;
    private EditText sys2Cell13;
    private EditText sys2Cell21;
    private EditText sys2Cell22;
    private EditText sys2Cell23;
    private EditText sys3Cell11;
    private EditText sys3Cell12;
    private EditText sys3Cell13;
    private EditText sys3Cell14;
    private EditText sys3Cell21;
    private EditText sys3Cell22;
    private EditText sys3Cell23;
    private EditText sys3Cell24;
    private EditText sys3Cell31;
    private EditText sys3Cell32;
    private EditText sys3Cell33;
    private EditText sys3Cell34;
    /**
     * Outputs shared by both sizes. Only solveSystem3 writes solutionZ; the two-unknown case just
     * hides it with zPanel, so it can keep an old value while hidden.
     */
    private EditText solutionX;
    private EditText solutionY;
    private EditText solutionZ;

    /**
     * Cell groups for each size, used only to decide the hints; built in onViewCreated.
     */
    private EditText[] sys2Cells;
    private EditText[] sys3Cells;

    private LinearLayout sys2Panel;
    private LinearLayout sys3Panel;

    /**
     * Swaps the panels to match the spinner and re-solves at once, so the shown result always
     * belongs to the visible grid. Any position other than 0 or 1 changes nothing.
     */
    private void showSelectedSystem() {
        switch(sizeSpinner.getSelectedItemPosition()) {
            case 0:
                sys2Panel.setVisibility(View.VISIBLE);
                sys3Panel.setVisibility(View.GONE);
                zPanel.setVisibility(View.GONE);
                solveSystem2();
                break;
            case 1:
                sys2Panel.setVisibility(View.GONE);
                sys3Panel.setVisibility(View.VISIBLE);
                zPanel.setVisibility(View.VISIBLE);
                solveSystem3();
                break;
        }
    }

    private void solveSystem2() {
        // Parse inputs
        final double a = parseInput(sys2Cell11);
        final double b = parseInput(sys2Cell12);
        final double c = parseInput(sys2Cell13);
        final double d = parseInput(sys2Cell21);
        final double e = parseInput(sys2Cell22);
        final double f = parseInput(sys2Cell23);

        // Solve the system
        final double[][] m = new double[][] { { a, b, c }, { d, e, f } };
        // The rows hold the augmented matrix. For example, x+y=3 and x-y=1 give
        // {{1,1,3},{1,-1,1}}, and after solving, the last column reads x=2 and y=1.
        try {
            // The answers are read back from column 2 of m after this call, so m is both the input
            // and the output of the solve.
            LinearSystemSolver.solve(m, true);
            solutionX.setText(formatNumber(m[0][2]));
            solutionY.setText(formatNumber(m[1][2]));
        } catch (final Exception ex) {
            // Any exception from solving or formatting is reported, and the outputs are blanked so
            // they don't show a stale answer.
            ErrorReporter.getInstance().report("EquationSystem", ex);

            solutionX.setText("");
            solutionY.setText("");
        }

        // Runs after the outputs are set, on both the success and the failure path.
        updateHints2();
    }

    /**
     * Sets the sign_i hint on the outputs only when all six cells have text; any empty cell clears
     * it. An Android hint shows only while the field is empty, so it appears when a full grid gave
     * blank output, as after a failed solve.
     */
    private void updateHints2() {
        boolean hint = true;

        for (EditText item : sys2Cells) {
            if (TextUtils.isEmpty(item.getText())) {
                hint = false;
                break;
            }
        }

        solutionX.setHint(hint ? getString(R.string.sign_i) : null);
        solutionY.setHint(hint ? getString(R.string.sign_i) : null);
    }

    /**
     * Same flow as solveSystem2, but with a 3-by-4 augmented matrix whose fourth column gives x, y
     * and z.
     */
    private void solveSystem3() {
        // Parse inputs
        final double a = parseInput(sys3Cell11);
        final double b = parseInput(sys3Cell12);
        final double c = parseInput(sys3Cell13);
        final double d = parseInput(sys3Cell14);
        final double e = parseInput(sys3Cell21);
        final double f = parseInput(sys3Cell22);
        final double g = parseInput(sys3Cell23);
        final double h = parseInput(sys3Cell24);
        final double i = parseInput(sys3Cell31);
        final double j = parseInput(sys3Cell32);
        final double k = parseInput(sys3Cell33);
        final double l = parseInput(sys3Cell34);

        // Solve the system
        final double[][] m = new double[][] { { a, b, c, d },
                { e, f, g, h }, { i, j, k, l } };
        try {
            LinearSystemSolver.solve(m, true);
            solutionX.setText(formatNumber(m[0][3]));
            solutionY.setText(formatNumber(m[1][3]));
            solutionZ.setText(formatNumber(m[2][3]));
        } catch (final Exception ex) {
            ErrorReporter.getInstance().report("EquationSystem", ex);

            solutionX.setText("");
            solutionY.setText("");
            solutionZ.setText("");
        }

        updateHints3();
    }

    /**
     * Same rule as updateHints2, applied over all twelve cells and also covering solutionZ.
     */
    private void updateHints3() {
        boolean hint = true;

        for (EditText item : sys3Cells) {
            if (TextUtils.isEmpty(item.getText())) {
                hint = false;
                break;
            }
        }

        solutionX.setHint(hint ? getString(R.string.sign_i) : null);
        solutionY.setHint(hint ? getString(R.string.sign_i) : null);
        solutionZ.setHint(hint ? getString(R.string.sign_i) : null);
    }

    /**
     * The edited field is ignored. Any edit, even in a cell of the hidden panel, re-solves
     * whichever size the spinner shows.
     */
    @Override
    protected void onInputChanged(EditText editText) {
        switch(sizeSpinner.getSelectedItemPosition()) {
            case 0:
                solveSystem2();
                break;
            case 1:
                solveSystem3();
                break;
        }
    }

    /**
     * Lists the cells of both panels, so edits in either grid reach onInputChanged.
     */
    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] { sys2Cell11, sys2Cell12, sys2Cell13, sys2Cell21, sys2Cell22, sys2Cell23,
                sys3Cell11, sys3Cell12, sys3Cell13, sys3Cell14, sys3Cell21, sys3Cell22, sys3Cell23, sys3Cell24,
                sys3Cell31, sys3Cell32, sys3Cell33, sys3Cell34 };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] { solutionX, solutionY, solutionZ };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_equation_system, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get and initialize controls
        sys2Cell11 = (EditText) view.findViewById(R.id.sys_2_11);
        sys2Cell12 = (EditText) view.findViewById(R.id.sys_2_12);
        sys2Cell13 = (EditText) view.findViewById(R.id.sys_2_13);
        sys2Cell21 = (EditText) view.findViewById(R.id.sys_2_21);
        sys2Cell22 = (EditText) view.findViewById(R.id.sys_2_22);
        sys2Cell23 = (EditText) view.findViewById(R.id.sys_2_23);
        sys3Cell11 = (EditText) view.findViewById(R.id.sys_3_11);
        sys3Cell12 = (EditText) view.findViewById(R.id.sys_3_12);
        sys3Cell13 = (EditText) view.findViewById(R.id.sys_3_13);
        sys3Cell14 = (EditText) view.findViewById(R.id.sys_3_14);
        sys3Cell21 = (EditText) view.findViewById(R.id.sys_3_21);
        sys3Cell22 = (EditText) view.findViewById(R.id.sys_3_22);
        sys3Cell23 = (EditText) view.findViewById(R.id.sys_3_23);
        sys3Cell24 = (EditText) view.findViewById(R.id.sys_3_24);
        sys3Cell31 = (EditText) view.findViewById(R.id.sys_3_31);
        sys3Cell32 = (EditText) view.findViewById(R.id.sys_3_32);
        sys3Cell33 = (EditText) view.findViewById(R.id.sys_3_33);
        sys3Cell34 = (EditText) view.findViewById(R.id.sys_3_34);
        solutionX = (EditText) view.findViewById(R.id.sys_x);
        solutionY = (EditText) view.findViewById(R.id.sys_y);
        solutionZ = (EditText) view.findViewById(R.id.sys_z);

        sys2Cells = new EditText[] { sys2Cell11, sys2Cell12, sys2Cell13, sys2Cell21, sys2Cell22, sys2Cell23 };
        sys3Cells = new EditText[] { sys3Cell11, sys3Cell12, sys3Cell13, sys3Cell14, sys3Cell21,
                sys3Cell22, sys3Cell23, sys3Cell24, sys3Cell31, sys3Cell32, sys3Cell33, sys3Cell34 };

        sys2Panel = (LinearLayout) view.findViewById(R.id.sys2Panel);
        sys3Panel = (LinearLayout) view.findViewById(R.id.sys3Panel);
        zPanel = (LinearLayout) view.findViewById(R.id.zPanel);

        sizeSpinner = (Spinner) view.findViewById(R.id.sizeSpinner);
        // Each selection swaps the panels and recomputes through showSelectedSystem.
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showSelectedSystem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action
            }
        });

        // Fill size list
        final List<String> sizeListData = new LinkedList<>();
        // Insertion order fixes the spinner positions: the double-array entry is position 0 and
        // the triple-array entry position 1. These match the cases in showSelectedSystem and
        // onInputChanged.
        sizeListData.add(getString(R.string.equation_double_array));
        sizeListData.add(getString(R.string.equation_triple_array));
        final ArrayAdapter<String> sizeListAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, sizeListData);
        sizeListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sizeSpinner.setAdapter(sizeListAdapter);
    }
}
