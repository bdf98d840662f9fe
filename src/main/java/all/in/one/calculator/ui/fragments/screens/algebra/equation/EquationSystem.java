/*
 * Solves a system of two or three linear equations typed into a grid of cells and shows the
 * unknowns in result fields. A spinner picks the size: its listener calls showSelectedSystem,
 * which shows the matching panel and solves, and onFieldChanged re-solves the visible size on each
 * edit. Solving copies the cells row by row into a matrix, hands it to MatrixSolver.solve, writes
 * the last column into the x, y and z fields, then refreshes their hints. The x and y fields serve
 * both sizes, while z is shown only for three equations. Every view is looked up in onViewCreated,
 * which has to run before any solve.
 */
package all.in.one.calculator.ui.fragments.screens.algebra.equation;

import all.in.one.calculator.R;
import all.in.one.calculator.math.matrix.MatrixSolver;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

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

import libs.common.logging.ErrorLogger;

import java.util.LinkedList;
import java.util.List;

public class EquationSystem extends ScreenFragment {

    /**
     * Cells of the two-equation grid are named by row, then column. Columns 1 and 2 become the
     * first two matrix columns and column 3 becomes the last matrix column in solveSystem2.
     */
    private EditText sys2Cell11;

    private EditText sys2Cell12;

    private EditText sys2Cell13;

    private EditText sys2Cell21;

    private EditText sys2Cell22;

    private EditText sys2Cell23;

    /**
     * Cells of the three-equation grid use the same row-then-column naming, and column 4 becomes
     * the last matrix column.
     */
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
     * The result fields: solutionX and solutionY serve both sizes, and solutionZ serves only three
     * equations and keeps its last text while hidden.
     */
    private EditText solutionX;

    private EditText solutionY;

    private EditText solutionZ;

    /**
     * These arrays are built in onViewCreated and are used only to check whether every cell of one
     * size has text.
     */
    private EditText[] sys2Cells;

    private EditText[] sys3Cells;

    private LinearLayout sys2Panel;

    private LinearLayout sys3Panel;

    /**
     * The row holding solutionZ is hidden together with sys3Panel when two equations are chosen.
     */
    private LinearLayout zPanel;

    /**
     * Position 0 selects two equations and position 1 selects three, matching the order of the
     * list given to its adapter in onViewCreated.
     */
    private Spinner sizeSpinner;

    private void showSelectedSystem() {
        // Any position other than 0 or 1 changes neither the panels nor the results.
        switch (sizeSpinner.getSelectedItemPosition()) {
            case 0: {
                sys2Panel.setVisibility(View.VISIBLE);
                sys3Panel.setVisibility(View.GONE);
                zPanel.setVisibility(View.GONE);

                // Solving right after the switch refreshes the shared x and y fields, which would
                // otherwise still show the other size's result.
                solveSystem2();
                break;
            }
            case 1: {
                sys2Panel.setVisibility(View.GONE);
                sys3Panel.setVisibility(View.VISIBLE);
                zPanel.setVisibility(View.VISIBLE);

                solveSystem3();
                break;
            }
        }
    }

    private void solveSystem2() {
        // Row 0 holds a, b, c and row 1 holds d, e, f, so sys2Cell13 lands at matrix[0][2], the
        // same slot later read back as x.
        final double a = parseField(sys2Cell11);
        final double b = parseField(sys2Cell12);
        final double c = parseField(sys2Cell13);
        final double d = parseField(sys2Cell21);
        final double e = parseField(sys2Cell22);
        final double f = parseField(sys2Cell23);
        final double[][] matrix = new double[][]{
                new double[]{a, b, c},
                new double[]{d, e, f}
        };
        try {
            // the matrix is solved in place; the results are read from its last column
            MatrixSolver.solve(matrix, true);

            solutionX.setText(formatNumber(matrix[0][2]));
            solutionY.setText(formatNumber(matrix[1][2]));
        } catch (Exception ex) {
            ErrorLogger.getInstance().log("EquationSystem", ex);
            solutionX.setText("");
            solutionY.setText("");
        }
        // This call sits after the try, so the hints follow the cells whether or not solving
        // succeeded.
        updateSystem2Hints();
    }

    /**
     * Puts the sign_i string as the hint on x and y only when all six cells hold text. The first
     * empty cell ends the scan and clears both hints with null.
     */
    private void updateSystem2Hints() {
        boolean confirmed = true;
        for (final EditText et : sys2Cells) {
            if (TextUtils.isEmpty(et.getText())) {
                confirmed = false;
                break;
            }
        }

        final String sign = confirmed ? getString(R.string.sign_i) : null;

        solutionX.setHint(sign);
        solutionY.setHint(sign);
    }

    private void solveSystem3() {
        final double a = parseField(sys3Cell11);
        final double b = parseField(sys3Cell12);
        final double c = parseField(sys3Cell13);
        final double d = parseField(sys3Cell14);
        final double e = parseField(sys3Cell21);
        final double f = parseField(sys3Cell22);
        final double g = parseField(sys3Cell23);
        final double h = parseField(sys3Cell24);
        final double i = parseField(sys3Cell31);
        final double j = parseField(sys3Cell32);
        final double k = parseField(sys3Cell33);
        final double l = parseField(sys3Cell34);
        // Rows are {a,b,c,d}, {e,f,g,h} and {i,j,k,l}. For example, sys3Cell24 (h) sits at
        // matrix[1][3], the slot read back as y.
        final double[][] matrix = new double[][]{
                new double[]{a, b, c, d},
                new double[]{e, f, g, h},
                new double[]{i, j, k, l}
        };
        try {
            MatrixSolver.solve(matrix, true);

            solutionX.setText(formatNumber(matrix[0][3]));
            solutionY.setText(formatNumber(matrix[1][3]));
            solutionZ.setText(formatNumber(matrix[2][3]));
        } catch (Exception ex) {
            ErrorLogger.getInstance().log("EquationSystem", ex);
            solutionX.setText("");
            solutionY.setText("");
            solutionZ.setText("");
        }
        updateSystem3Hints();
    }

    /**
     * Runs the same check as updateSystem2Hints over the twelve cells and also sets the hint on z.
     */
    private void updateSystem3Hints() {
        boolean confirmed = true;
        for (final EditText et : sys3Cells) {
            if (TextUtils.isEmpty(et.getText())) {
                confirmed = false;
                break;
            }
        }

        final String sign = confirmed ? getString(R.string.sign_i) : null;

        solutionX.setHint(sign);
        solutionY.setHint(sign);
        solutionZ.setHint(sign);
    }

    @Override
    protected void onFieldChanged(final EditText editText) {
        // Re-solves only the size the spinner shows. The edited field is not used, so an edit in a
        // hidden grid re-solves the visible one.
        switch (sizeSpinner.getSelectedItemPosition()) {
            case 0: {
                solveSystem2();
                break;
            }
            case 1: {
                solveSystem3();
                break;
            }
        }
    }

    @Override
    protected EditText[] getInputFields() {
        // Returns the result fields, including z even in two-equation mode.
        return new EditText[]{solutionX, solutionY, solutionZ};
    }

    @Override
    protected EditText[] getValueFields() {
        // Returns the cells of both grids, whether visible or not.
        return new EditText[]{
                sys2Cell11, sys2Cell12, sys2Cell13, sys2Cell21, sys2Cell22, sys2Cell23,
                sys3Cell11, sys3Cell12, sys3Cell13, sys3Cell14,
                sys3Cell21, sys3Cell22, sys3Cell23, sys3Cell24,
                sys3Cell31, sys3Cell32, sys3Cell33, sys3Cell34
        };
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_equation_system, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

        // The arrays are built after every lookup because they hold the field references as they
        // stand at this point; built earlier, they would hold nulls.
        sys2Cells = new EditText[]{sys2Cell11, sys2Cell12, sys2Cell13, sys2Cell21, sys2Cell22, sys2Cell23};
        sys3Cells = new EditText[]{
                sys3Cell11, sys3Cell12, sys3Cell13, sys3Cell14,
                sys3Cell21, sys3Cell22, sys3Cell23, sys3Cell24,
                sys3Cell31, sys3Cell32, sys3Cell33, sys3Cell34
        };

        sys2Panel = (LinearLayout) view.findViewById(R.id.sys2Panel);
        sys3Panel = (LinearLayout) view.findViewById(R.id.sys3Panel);
        zPanel = (LinearLayout) view.findViewById(R.id.zPanel);

        sizeSpinner = (Spinner) view.findViewById(R.id.sizeSpinner);
        // Each selection re-shows the panels and re-solves through showSelectedSystem.
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                showSelectedSystem();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        // The entry order fixes the positions checked in showSelectedSystem and onFieldChanged:
        // the double array is at 0 and the triple at 1.
        final List<String> data = new LinkedList<String>();
        data.add(getString(R.string.equation_double_array));
        data.add(getString(R.string.equation_triple_array));

        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, data);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sizeSpinner.setAdapter(dataAdapter);
    }
}
