/*
 * Solves a circle from one known measure. The spinner picks whether the single input field holds
 * the radius, diameter, area or perimeter, and the three read-only fields show the other three
 * measures. A spinner selection runs two steps in order: updateLabels swaps the icons, labels and
 * input tag, then computeResults fills the outputs. Typing in the input runs only computeResults.
 * Both steps switch on the same positions 0 to 3, which follow the order the spinner items are
 * added in onViewCreated.
 */
package all.in.one.calculator.fragments.screens.geometry;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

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

import libs.common.ui.resources.ResourceHelper;

public class CircleSolver extends ScreenFragment {
    /**
     * Output slot n shows a different quantity for each spinner position, so its icon and label
     * are reassigned on every selection rather than fixed in the layout.
     */
    private ImageView inputIcon;
    private ImageView output1Icon;
    private ImageView output2Icon;
    private ImageView output3Icon;

    private TextView output1Label;
    private TextView output2Label;
    private TextView output3Label;

    private EditText inputField;
    private EditText output1Field;
    private EditText output2Field;
    private EditText output3Field;

    /**
     * Its selected position is the only state that decides which measure the input holds; both
     * switches read it directly each time.
     */
    private Spinner inputSpinner;

    @Override
    protected void onInputChanged(EditText source) {
        // An edit recomputes every output for the current spinner position; icons and labels are
        // left as they are, since only a selection changes them.
        computeResults();
    }

    @Override
    protected EditText[] getInputTexts() {
        // There is exactly one editable field; the three result fields are handed out separately
        // as read-only.
        return new EditText[]{inputField};
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[]{output1Field, output2Field, output3Field};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_circle_solver, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every view must be looked up before the spinner listener is attached, because the
        // listener calls updateLabels and computeResults, which touch all of these fields.
        inputIcon = view.findViewById(R.id.inputIcon);
        output1Icon = view.findViewById(R.id.output1Icon);
        output2Icon = view.findViewById(R.id.output2Icon);
        output3Icon = view.findViewById(R.id.output3Icon);

        output1Label = view.findViewById(R.id.output1Label);
        output2Label = view.findViewById(R.id.output2Label);
        output3Label = view.findViewById(R.id.output3Label);

        inputField = view.findViewById(R.id.inputField);
        output1Field = view.findViewById(R.id.output1Field);
        output2Field = view.findViewById(R.id.output2Field);
        output3Field = view.findViewById(R.id.output3Field);

        inputSpinner = view.findViewById(R.id.inputSpinner);
        inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Labels are updated before results so the icons and names match the numbers
                // written in the same pass.
                updateLabels();
                computeResults();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //ignore
            }
        });

        // The item order here fixes the meaning of the positions: 0 radius, 1 diameter, 2 area, 3
        // perimeter. Reordering, adding or removing an entry means changing both switches to
        // match.
        List<String> list = new LinkedList<>();
        list.add(getString(R.string.geometry_radius));
        list.add(getString(R.string.geometry_diameter));
        list.add(getString(R.string.geometry_area));
        list.add(getString(R.string.geometry_perimeter));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inputSpinner.setAdapter(dataAdapter);
    }

    private void updateLabels() {
        int pos = inputSpinner.getSelectedItemPosition();

        String radiusString = getResources().getString(R.string.geometry_radius);
        String diameterString = getResources().getString(R.string.geometry_diameter);
        String areaString = getResources().getString(R.string.geometry_area);
        String perimeterString = getResources().getString(R.string.geometry_perimeter);

        // Positions outside 0 to 3, such as the -1 that AdapterView reports when nothing is
        // selected, match no case and leave every view unchanged.
        switch (pos) {
            case 0:
                inputIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_radius));
                // The tag carries the localized name of the quantity being entered; nothing in
                // this file reads it back.
                inputField.setTag(radiusString);

                output1Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_diameter));
                output2Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_area));
                // The plain circle drawable stands for the perimeter in every case.
                output3Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle));

                output1Label.setText(diameterString);
                output2Label.setText(areaString);
                output3Label.setText(perimeterString);
                break;

            case 1:
                inputIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_diameter));
                inputField.setTag(diameterString);

                output1Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_radius));
                output2Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_area));
                output3Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle));

                output1Label.setText(radiusString);
                output2Label.setText(areaString);
                output3Label.setText(perimeterString);
                break;

            case 2:
                inputIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_area));
                inputField.setTag(areaString);

                output1Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_radius));
                output2Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_diameter));
                output3Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle));

                output1Label.setText(radiusString);
                output2Label.setText(diameterString);
                output3Label.setText(perimeterString);
                break;

            case 3:
                inputIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle));
                inputField.setTag(perimeterString);

                output1Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_radius));
                output2Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_diameter));
                output3Icon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.vector_shape_circle_area));

                output1Label.setText(radiusString);
                output2Label.setText(diameterString);
                output3Label.setText(areaString);
                break;
        }
    }

    private void computeResults() {
        // Whatever parseInput returns is taken as the measure named by the current spinner
        // position.
        double value = parseInput(inputField);

        double result1;
        double result2;
        double result3;

        // Each case turns the input into a radius where needed, then derives the rest from it:
        // diameter 2r, area πr², perimeter 2πr.
        switch (inputSpinner.getSelectedItemPosition()) {
            case 0: //radius
                // Example: a radius of 3 gives a diameter of 6, an area of 9π ≈ 28.27 and a
                // perimeter of 6π ≈ 18.85.
                result1 = value * 2d;
                result2 = Math.PI * Math.pow(value, 2);
                result3 = 2 * Math.PI * value;

                output1Field.setText(formatNumber(result1));
                output2Field.setText(formatNumber(result2));
                output3Field.setText(formatNumber(result3));
                break;

            case 1: //diameter
                // value holds the radius from here on, so output1 shows it directly. Example: a
                // diameter of 10 gives a radius of 5, an area of 25π ≈ 78.54 and a perimeter of
                // 10π ≈ 31.42.
                value = value / 2.0;
                result1 = Math.PI * Math.pow(value, 2);
                result2 = 2 * Math.PI * value;

                output1Field.setText(formatNumber(value));
                output2Field.setText(formatNumber(result1));
                output3Field.setText(formatNumber(result2));
                break;

            case 2: //area
                // Inverts A = πr². Example: an area of 4π ≈ 12.566 gives a radius of 2, a diameter
                // of 4 and a perimeter of 4π ≈ 12.57. A negative area makes Math.sqrt return NaN.
                value = Math.sqrt(value / Math.PI);
                result1 = 2 * Math.PI * value;

                output1Field.setText(formatNumber(value));
                output2Field.setText(formatNumber(2.0 * value));
                output3Field.setText(formatNumber(result1));
                break;

            case 3: //perimeter
                // Inverts P = 2πr. Example: a perimeter of 10π ≈ 31.42 gives a radius of 5, a
                // diameter of 10 and an area of 25π ≈ 78.54.
                value = value / (2 * Math.PI);
                result1 = Math.PI * Math.pow(value, 2);

                output1Field.setText(formatNumber(value));
                output2Field.setText(formatNumber(2.0 * value));
                output3Field.setText(formatNumber(result1));
                break;
        }
    }
}
