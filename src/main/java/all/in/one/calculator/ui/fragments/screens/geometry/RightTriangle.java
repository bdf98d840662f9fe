/*
 * Computes the missing parts of a right triangle from two known quantities chosen in two spinners:
 * side x, side y, hypotenuse, angle a or angle b. Each spinner listener checks the chosen pair. It
 * shows an error when both spinners pick the same quantity or when both are angles; otherwise it
 * calls calculate and relabels the five output rows. Editing a value field also reruns calculate.
 * calculate clamps angle entries, picks the formulas for the ordered pair and writes the five
 * results through displayResults, then hides the results when a leg is longer than the hypotenuse.
 * Spinner positions, iconIds and labelIds share one index scheme, and the output rows follow it in
 * ascending order.
 */
package all.in.one.calculator.ui.fragments.screens.geometry;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import libs.common.utils.ResourceUtils.Res;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class RightTriangle extends ScreenFragment {

    /**
     * Both spinners hold the same five choices, so a position means the same quantity in either: 0
     * side x, 1 side y, 2 hypotenuse, 3 angle a, 4 angle b.
     */
    private Spinner inputSpinner1;
    private Spinner inputSpinner2;
    private ImageView input1Icon;
    private ImageView input2Icon;
    private ImageView output1Icon;
    private ImageView output2Icon;
    private ImageView output3Icon;
    private ImageView output4Icon;
    private ImageView output5Icon;
    private EditText input1Field;
    private EditText input2Field;
    private EditText output1Field;
    private EditText output2Field;
    private EditText output3Field;
    private EditText output4Field;
    private EditText output5Field;
    private TextView output1Label;
    private TextView output2Label;
    private TextView output3Label;
    private TextView output4Label;
    private TextView output5Label;
    /**
     * Shown in place of resultPanel for an invalid pair of choices or for a leg longer than the
     * hypotenuse.
     */
    private TextView errorLabel;
    private View resultPanel;

    /**
     * The five display rows, which updateOutputRows fills in order with every quantity not chosen
     * as an input.
     */
    private ImageView[] outputIcons;
    private TextView[] outputLabels;
    /**
     * Indexed by quantity, with seven entries: positions 0 to 4 match the spinner positions, 5 is
     * area and 6 is perimeter. labelIds uses the same order, so the two arrays must stay aligned
     * and keep this length.
     */
    private int[] iconIds;
    private int[] labelIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_screen_geometry_right_triangle, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        inputSpinner1 = (Spinner) view.findViewById(R.id.input1Spinner);
        inputSpinner2 = (Spinner) view.findViewById(R.id.input2Spinner);
        input1Icon = (ImageView) view.findViewById(R.id.input1Icon);
        input2Icon = (ImageView) view.findViewById(R.id.input2Icon);
        output1Icon = (ImageView) view.findViewById(R.id.output1Icon);
        output2Icon = (ImageView) view.findViewById(R.id.output2Icon);
        output3Icon = (ImageView) view.findViewById(R.id.output3Icon);
        output4Icon = (ImageView) view.findViewById(R.id.output4Icon);
        output5Icon = (ImageView) view.findViewById(R.id.output5Icon);
        input1Field = (EditText) view.findViewById(R.id.input1Field);
        input2Field = (EditText) view.findViewById(R.id.input2Field);
        output1Field = (EditText) view.findViewById(R.id.output1Field);
        output2Field = (EditText) view.findViewById(R.id.output2Field);
        output3Field = (EditText) view.findViewById(R.id.output3Field);
        output4Field = (EditText) view.findViewById(R.id.output4Field);
        output5Field = (EditText) view.findViewById(R.id.output5Field);
        output1Label = (TextView) view.findViewById(R.id.output1Label);
        output2Label = (TextView) view.findViewById(R.id.output2Label);
        output3Label = (TextView) view.findViewById(R.id.output3Label);
        output4Label = (TextView) view.findViewById(R.id.output4Label);
        output5Label = (TextView) view.findViewById(R.id.output5Label);
        errorLabel = (TextView) view.findViewById(R.id.errorLabel);
        resultPanel = view.findViewById(R.id.resultPanel);

        // Array order sets which row each output lands in; displayResults fills output1Field to
        // output5Field in the same order.
        outputIcons = new ImageView[]{
                output1Icon,
                output2Icon,
                output3Icon,
                output4Icon,
                output5Icon
        };

        iconIds = new int[]{
                R.drawable.vector_shape_right_triangle_side_x,
                R.drawable.vector_shape_right_triangle_side_y,
                R.drawable.vector_shape_right_triangle_hypotenuse,
                R.drawable.vector_shape_right_triangle_angle_a,
                R.drawable.vector_shape_right_triangle_angle_b,
                R.drawable.vector_shape_right_triangle_area,
                R.drawable.vector_shape_right_triangle
        };

        outputLabels = new TextView[]{
                output1Label,
                output2Label,
                output3Label,
                output4Label,
                output5Label,
        };

        labelIds = new int[]{
                R.string.right_triangle_side_x,
                R.string.right_triangle_side_y,
                R.string.right_triangle_hypotenuse,
                R.string.right_triangle_angle_a,
                R.string.right_triangle_angle_b,
                R.string.geometry_area,
                R.string.geometry_perimeter,
        };

        // Both listeners run the same checks and read both spinners, because changing either one
        // changes the pair; they differ only in which input row gets its icon and tag.
        inputSpinner1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int iSpinner1 = inputSpinner1.getSelectedItemPosition();
                int iSpinner2 = inputSpinner2.getSelectedItemPosition();

                // Resets to the valid state first, so an error shown for an earlier pair does not
                // remain once a valid pair is chosen.
                input2Field.setEnabled(true);
                input1Field.setEnabled(true);
                errorLabel.setVisibility(View.GONE);
                resultPanel.setVisibility(View.VISIBLE);

                 // Choosing one quantity twice leaves only one known value, so entry is disabled
                 // and the results are hidden.
                 if (iSpinner1 == iSpinner2) {
                    input1Field.setEnabled(false);
                    input2Field.setEnabled(false);
                    errorLabel.setVisibility(View.VISIBLE);
                     errorLabel.setText(getString(R.string.right_triangle_error_same));
                     resultPanel.setVisibility(View.GONE);
                 } else {
                     // The code takes angles a and b to add up to 90 degrees, so two angles give
                     // no length; this pair gets its own error and calculate is not run.
                     if ((iSpinner1 == 3 && iSpinner2 == 4) || (iSpinner1 == 4 && iSpinner2 == 3)){
                         input1Field.setEnabled(false);
                         input2Field.setEnabled(false);
                         errorLabel.setVisibility(View.VISIBLE);
                         errorLabel.setText(getString(R.string.right_triangle_error_angle));
                         resultPanel.setVisibility(View.GONE);
                     } else {
                         calculate();
                     }

                     // Also runs for the two-angle pair, so the rows are relabelled even while the
                     // panel is hidden.
                     updateOutputRows();
                 }

                // The input row takes the icon of the chosen quantity, and its field stores that
                // quantity's label text as its tag.
                input1Icon.setImageDrawable(Res.getDrawable(iconIds[iSpinner1]));
                input1Field.setTag(getString(labelIds[iSpinner1]));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        inputSpinner2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int iSpinner1 = inputSpinner1.getSelectedItemPosition();
                int iSpinner2 = inputSpinner2.getSelectedItemPosition();

                input2Field.setEnabled(true);
                input1Field.setEnabled(true);
                errorLabel.setVisibility(View.GONE);
                resultPanel.setVisibility(View.VISIBLE);

                if (iSpinner1 == iSpinner2) {
                    input1Field.setEnabled(false);
                    input2Field.setEnabled(false);
                    errorLabel.setVisibility(View.VISIBLE);
                    errorLabel.setText(getString(R.string.right_triangle_error_same));
                    resultPanel.setVisibility(View.GONE);
                } else {
                    if ((iSpinner1 == 3 && iSpinner2 == 4) || (iSpinner1 == 4 && iSpinner2 == 3)){
                        input1Field.setEnabled(false);
                        input2Field.setEnabled(false);
                        errorLabel.setVisibility(View.VISIBLE);
                        errorLabel.setText(getString(R.string.right_triangle_error_angle));
                        resultPanel.setVisibility(View.GONE);
                    } else {
                        calculate();
                    }

                    updateOutputRows();
                }

                // Mirrors the first listener, but updates the second input row.
                input2Icon.setImageDrawable(Res.getDrawable(iconIds[iSpinner2]));
                input2Field.setTag(getString(labelIds[iSpinner2]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Option order defines the spinner positions used everywhere else; it must match the first
        // five entries of iconIds and labelIds.
        List<String> options = new LinkedList<>();
        options.add(getString(R.string.right_triangle_side_x));
        options.add(getString(R.string.right_triangle_side_y));
        options.add(getString(R.string.right_triangle_hypotenuse));
        options.add(getString(R.string.right_triangle_angle_a));
        options.add(getString(R.string.right_triangle_angle_b));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, options);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inputSpinner1.setAdapter(dataAdapter);
        // One adapter serves both spinners, so they always list the same choices.
        inputSpinner2.setAdapter(dataAdapter);

        // Set after the listeners and adapter are attached, giving side x and side y as the
        // starting pair.
        inputSpinner1.setSelection(0);
        inputSpinner2.setSelection(1);

    }

    /**
     * Writes the five results into the output fields in row order. Callers pass them in the order
     * updateOutputRows labels the rows, which is every unchosen quantity by ascending index.
     */
    private void displayResults(double a, double b, double c, double d, double e) {
        output1Field.setText(formatNumber(a));
        output2Field.setText(formatNumber(b));
        output3Field.setText(formatNumber(c));
        output4Field.setText(formatNumber(d));
        output5Field.setText(formatNumber(e));
    }
    private void calculate() {
        // These start at 0 and stay 0 when no branch matches, which feeds into the size check at
        // the end.
        double x = 0, y = 0, hyp = 0;

        // Runs before the fields are read, so the formulas see the clamped angle text.
        clampAngles();

        int iSpinner1 = inputSpinner1.getSelectedItemPosition();
        int iSpinner2 = inputSpinner2.getSelectedItemPosition();

        // Each branch pair handles one unordered pair of choices, with the inputs in either order;
        // only the field each value is read from changes. Angle a is opposite side y and angle b
        // is opposite side x. Example x 3, y 4: hyp 5, angle a asin(0.8) about 53.13, angle b
        // asin(0.6) about 36.87, area 6, perimeter 12.
        if (iSpinner1 == 0 && iSpinner2 == 1) {
            x = parseField(input1Field);
            y = parseField(input2Field);

            hyp = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

            displayResults(hyp, Math.asin(y/hyp) * (180/Math.PI), Math.asin(x/hyp) * (180/Math.PI), (x * y)/2, x + y + hyp);
        } else if (iSpinner1 == 1 && iSpinner2 == 0) {
            y = parseField(input1Field);
            x = parseField(input2Field);

            hyp = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

            displayResults(hyp, Math.asin(y/hyp) * (180/Math.PI), Math.asin(x/hyp) * (180/Math.PI), (x * y)/2, x + y + hyp);
        }

        // The missing leg comes from Pythagoras; if x is greater than hyp, the root of a negative
        // number gives NaN. Example x 3, hyp 5: y 4, area 6, perimeter 12.
        if (iSpinner1 == 0 && iSpinner2 == 2) {
            x = parseField(input1Field);
            hyp = parseField(input2Field);

            y = Math.sqrt(Math.pow(hyp, 2) - Math.pow(x, 2));

            displayResults(y, Math.asin(y/hyp) * (180/Math.PI), Math.asin(x/hyp) * (180/Math.PI), (x * y)/2, x + y + hyp);
        } else if (iSpinner1 == 2 && iSpinner2 == 0) {
            hyp = parseField(input1Field);
            x = parseField(input2Field);

            y = Math.sqrt(Math.pow(hyp, 2) - Math.pow(x, 2));

            displayResults(y, Math.asin(y/hyp) * (180/Math.PI), Math.asin(x/hyp) * (180/Math.PI), (x * y)/2, x + y + hyp);
        }

        // Side x lies opposite angle b, so hyp is x over sin of b and y is hyp times sin of a,
        // with degrees converted to radians. Example x 5, angle a 30: b 60, hyp about 5.77, y
        // about 2.89.
        if (iSpinner1 == 0 && iSpinner2 == 3) {
            x = parseField(input1Field);
            double angleA = parseField(input2Field);

            double angleB = 90 - angleA;
            hyp = x / Math.sin(angleB * (Math.PI / 180));
            y = hyp * Math.sin(angleA * (Math.PI / 180));

            displayResults(y, hyp, angleB, (x * y)/2, x + y + hyp);
        } else if (iSpinner1 == 3 && iSpinner2 == 0) {
            double angleA = parseField(input1Field);
            x = parseField(input2Field);

            double angleB = 90 - angleA;
            hyp = x / Math.sin(angleB * (Math.PI / 180));
            y = hyp * Math.sin(angleA * (Math.PI / 180));

            displayResults(y, hyp, angleB, (x * y)/2, x + y + hyp);
        }

        // Same as the angle a case, but the given angle is b and the third output is angle a.
        if (iSpinner1 == 0 && iSpinner2 == 4) {
            x = parseField(input1Field);
            double angleB = parseField(input2Field);

            double angleA = 90 - angleB;
            hyp = x / Math.sin(angleB * (Math.PI / 180));
            y = hyp * Math.sin(angleA * (Math.PI / 180));

            displayResults(y, hyp, angleA, (x * y)/2, x + y + hyp);
        } else if (iSpinner1 == 4 && iSpinner2 == 0) {
            double angleB = parseField(input1Field);
            x = parseField(input2Field);

            double angleA = 90 - angleB;
            hyp = x / Math.sin(angleB * (Math.PI / 180));
            y = hyp * Math.sin(angleA * (Math.PI / 180));

            displayResults(y, hyp, angleA, (x * y)/2, x + y + hyp);
        }

        // Mirror of the x and hypotenuse case, solving for x instead; results go out as x, angle
        // a, angle b, area, perimeter.
        if (iSpinner1 == 1 && iSpinner2 == 2) {
            y = parseField(input1Field);
            hyp = parseField(input2Field);

            x = Math.sqrt(Math.pow(hyp, 2) - Math.pow(y, 2));

            displayResults(x, Math.asin(y/hyp) * (180/Math.PI), Math.asin(x/hyp) * (180/Math.PI), (x * y)/2, x + y + hyp);
        } else if (iSpinner1 == 2 && iSpinner2 == 1) {
            hyp = parseField(input1Field);
            y = parseField(input2Field);

            x = Math.sqrt(Math.pow(hyp, 2) - Math.pow(y, 2));

            displayResults(x, Math.asin(y/hyp) * (180/Math.PI), Math.asin(x/hyp) * (180/Math.PI), (x * y)/2, x + y + hyp);
        }

        // Side y lies opposite angle a, so hyp is y over sin of a and x is hyp times sin of b.
        if (iSpinner1 == 1 && iSpinner2 == 3) {
            y = parseField(input1Field);
            double angleA = parseField(input2Field);

            double angleB = 90 - angleA;
            hyp = y / Math.sin(angleA * (Math.PI / 180));
            x = hyp * Math.sin(angleB * (Math.PI / 180));

            displayResults(x, hyp, angleB, (x * y)/2, x + y + hyp);
        } else if (iSpinner1 == 3 && iSpinner2 == 1) {
            double angleA = parseField(input1Field);
            y = parseField(input2Field);

            double angleB = 90 - angleA;
            hyp = y / Math.sin(angleA * (Math.PI / 180));
            x = hyp * Math.sin(angleB * (Math.PI / 180));

            displayResults(x, hyp, angleB, (x * y)/2, x + y + hyp);
        }

        if (iSpinner1 == 1 && iSpinner2 == 4) {
            y = parseField(input1Field);
            double angleB = parseField(input2Field);

            double angleA = 90 - angleB;
            hyp = y / Math.sin(angleA * (Math.PI / 180));
            x = hyp * Math.sin(angleB * (Math.PI / 180));

            displayResults(x, hyp, angleA, (x * y)/2, x + y + hyp);
        } else if (iSpinner1 == 4 && iSpinner2 == 1) {
            double angleB = parseField(input1Field);
            y = parseField(input2Field);

            double angleA = 90 - angleB;
            hyp = y / Math.sin(angleA * (Math.PI / 180));
            x = hyp * Math.sin(angleB * (Math.PI / 180));

            displayResults(x, hyp, angleA, (x * y)/2, x + y + hyp);
        }

        // Both legs come straight from the hypotenuse. Example hyp 10, angle a 30: b 60, x about
        // 8.66, y 5, area about 21.65, perimeter about 23.66.
        if (iSpinner1 == 2 && iSpinner2 == 3) {
            hyp = parseField(input1Field);
            double angleA = parseField(input2Field);

            double angleB = 90 - angleA;
            x = hyp * Math.sin(angleB * (Math.PI / 180));
            y = hyp * Math.sin(angleA * (Math.PI / 180));

            displayResults(x, y, angleB, (x * y)/2, x + y + hyp);
        } else if (iSpinner1 == 3 && iSpinner2 == 2) {
            double angleA = parseField(input1Field);
            hyp = parseField(input2Field);

            double angleB = 90 - angleA;
            x = hyp * Math.sin(angleB * (Math.PI / 180));
            y = hyp * Math.sin(angleA * (Math.PI / 180));

            displayResults(x, y, angleB, (x * y)/2, x + y + hyp);
        }

        if (iSpinner1 == 2 && iSpinner2 == 4) {
            hyp = parseField(input1Field);
            double angleB = parseField(input2Field);

            double angleA = 90 - angleB;
            x = hyp * Math.sin(angleB * (Math.PI / 180));
            y = hyp * Math.sin(angleA * (Math.PI / 180));

            displayResults(x, y, angleA, (x * y)/2, x + y + hyp);
        } else if (iSpinner1 == 4 && iSpinner2 == 2) {
            double angleB = parseField(input1Field);
            hyp = parseField(input2Field);

            double angleA = 90 - angleB;
            x = hyp * Math.sin(angleB * (Math.PI / 180));
            y = hyp * Math.sin(angleA * (Math.PI / 180));

            displayResults(x, y, angleA, (x * y)/2, x + y + hyp);
        }

        // Hides the results and shows the size error when either leg exceeds the hypotenuse,
        // otherwise shows the results. When every comparison involves NaN, neither branch runs and
        // visibility is left as it was.
        if (x > hyp || y > hyp) {
            resultPanel.setVisibility(View.GONE);
            errorLabel.setText(getString(R.string.right_triangle_error_size));
            errorLabel.setVisibility(View.VISIBLE);
        } else if (x <= hyp || y <= hyp) {
            resultPanel.setVisibility(View.VISIBLE);
            errorLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Rewrites an angle entry above 90 as 89.99 in its field, so the other angle, 90 minus it,
     * stays positive; exactly 90 passes unchanged. Only a field whose spinner is on angle a or
     * angle b is touched.
     */
    private void clampAngles() {
        double i1 = parseField(input1Field);
        double i2 = parseField(input2Field);

        int iSpinner1 = inputSpinner1.getSelectedItemPosition();
        int iSpinner2 = inputSpinner2.getSelectedItemPosition();

        // clamp angles at just below 90˚.
        if ((iSpinner1 == 3 || iSpinner1 == 4) && i1 > 90.0) {
            input1Field.setText("89.99");
        }

        if ((iSpinner2 == 3 || iSpinner2 == 4) && i2 > 90.0) {
            input2Field.setText("89.99");
        }
    }

    /**
     * Walks all seven quantities and gives each one that neither spinner has chosen the next free
     * row. Example inputs 0 and 3: the rows become side y, hypotenuse, angle b, area, perimeter.
     * Two distinct choices always leave exactly five quantities, matching the row count. Equal
     * choices would leave six, and the listeners call this only for distinct pairs.
     */
    private void updateOutputRows() {
        int next = 0;
        for (int i = 0; i < labelIds.length; i++) {
            int iSpinner1 = inputSpinner1.getSelectedItemPosition();
            int iSpinner2 = inputSpinner2.getSelectedItemPosition();

            // exclude the selected inputs
            if (iSpinner1 != i && iSpinner2 != i) {
                outputLabels[next].setText(labelIds[i]);
                outputIcons[next].setImageDrawable(Res.getDrawable(iconIds[i]));
                next++;
            }
        }
    }

    /**
     * Any edit reruns the full calculation for the current spinner pair.
     */
    @Override
    protected void onFieldChanged(EditText field) {

        calculate();

    }

    /**
     * Returns the five output fields in row order.
     */
    @Override
    protected EditText[] getInputFields() {
        return new EditText[]{
                output1Field,
                output2Field,
                output3Field,
                output4Field,
                output5Field
        };
    }

    /**
     * Returns the two entry fields, first input then second.
     */
    @Override
    protected EditText[] getValueFields() {
        return new EditText[]{
                input1Field,
                input2Field
        };
    }
}
