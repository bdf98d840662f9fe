/*
 * Converts between a circle's four measures: the user picks which one to type through a spinner,
 * and the other three are computed into the output fields. The spinner position is the shared
 * state that both updateLabels and recalculate switch on, so positions 0 to 3 must keep the order
 * radius, diameter, area, perimeter used when the adapter is filled. Views are looked up in
 * onViewCreated. Choosing an item refreshes icons and labels first and then values, and a field
 * change reported by the base class also calls recalculate.
 */
package all.in.one.calculator.ui.fragments.screens.geometry;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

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

import libs.common.utils.ResourceUtils.Res;

public class Circle extends ScreenFragment
{
    /**
     * These view references are filled in onViewCreated and are null before then, so updateLabels
     * and recalculate must not run earlier.
     */
    private ImageView iconInput, iconOutput1, iconOutput2, iconOutput3;
    private TextView labelOutput1, labelOutput2, labelOutput3;
    private EditText fieldInput, fieldOutput1, fieldOutput2, fieldOutput3;
    private Spinner spinnerInput;

    /**
     * Re-targets the fixed widgets to the chosen input. The input gets its icon and a tag holding
     * its label, and the three output rows get the remaining measures in the fixed order radius,
     * diameter, area, perimeter, minus the input.
     */
    private void updateLabels()
    {
        int selectedInputPosition = spinnerInput.getSelectedItemPosition();
        String radiusLabel = getResources().getString(R.string.geometry_radius);
        String diameterLabel = getResources().getString(R.string.geometry_diameter);
        String areaLabel = getResources().getString(R.string.geometry_area);
        String perimeterLabel = getResources().getString(R.string.geometry_perimeter);
        // A position outside 0 to 3 matches no case and leaves the widgets unchanged.
        switch (selectedInputPosition)
        {
            case 0:
                iconInput.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_radius));
                fieldInput.setTag(radiusLabel);
                iconOutput1.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_diameter));
                iconOutput2.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_area));
                iconOutput3.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle));
                labelOutput1.setText(diameterLabel);
                labelOutput2.setText(areaLabel);
                labelOutput3.setText(perimeterLabel);
                break;

            case 1:
                iconInput.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_diameter));
                fieldInput.setTag(diameterLabel);
                iconOutput1.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_radius));
                iconOutput2.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_area));
                iconOutput3.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle));
                labelOutput1.setText(radiusLabel);
                labelOutput2.setText(areaLabel);
                labelOutput3.setText(perimeterLabel);
                break;

            case 2:
                iconInput.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_area));
                fieldInput.setTag(areaLabel);
                iconOutput1.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_radius));
                iconOutput2.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_diameter));
                iconOutput3.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle));
                labelOutput1.setText(radiusLabel);
                labelOutput2.setText(diameterLabel);
                labelOutput3.setText(perimeterLabel);
                break;

            case 3:
                iconInput.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle));
                fieldInput.setTag(perimeterLabel);
                iconOutput1.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_radius));
                iconOutput2.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_diameter));
                iconOutput3.setImageDrawable(Res.getDrawable(R.drawable.vector_shape_circle_area));
                labelOutput1.setText(radiusLabel);
                labelOutput2.setText(diameterLabel);
                labelOutput3.setText(areaLabel);
                break;
        }
    }

    /**
     * Reads one number from the input field, derives the radius from it, and writes the other
     * three measures in the same row order that updateLabels set up.
     */
    private void recalculate()
    {
        double x = parseField(fieldInput);
        int selectedInputPosition = spinnerInput.getSelectedItemPosition();
        switch (selectedInputPosition)
        {
            // Radius input: for r = 2, the outputs are d = 4, S = 4π ≈ 12.566 and L = 4π ≈ 12.566.
            case 0:
                // values are [r, d, S = pi * r2, L = 2 * pi * r]
                double newArea = Math.PI * Math.pow(x, 2.0);
                fieldOutput1.setText(formatNumber(x * 2.0));
                fieldOutput2.setText(formatNumber(newArea));
                fieldOutput3.setText(formatNumber(x * 2.0 * Math.PI));
                break;

            // Diameter input is halved first, so d = 4 gives r = 2 and then the same area and
            // perimeter as in the radius case.
            case 1:
                // values are [d, r = d / 2, S, L]
                double newRadius = x / 2.0;
                newArea = Math.PI * Math.pow(newRadius, 2.0);
                fieldOutput1.setText(formatNumber(newRadius));
                fieldOutput2.setText(formatNumber(newArea));
                fieldOutput3.setText(formatNumber(2.0 * Math.PI * newRadius));
                break;

            // Area input inverts S = πr²: S = π gives r = 1, d = 2 and L = 2π ≈ 6.283. A negative
            // S makes Math.sqrt return NaN, which reaches all three outputs.
            case 2:
                // values are [S, r = sqrt(S / pi), d, L]
                newRadius = Math.sqrt(x / Math.PI);
                fieldOutput1.setText(formatNumber(newRadius));
                fieldOutput2.setText(formatNumber(2.0 * newRadius));
                fieldOutput3.setText(formatNumber(2.0 * Math.PI * newRadius));
                break;

            // Perimeter input: L = 2π gives r = 1, d = 2 and S = π ≈ 3.142.
            case 3:
                // values are [L, r = L / (2 * pi), d = r * 2, S]
                newRadius = x / (2.0 * Math.PI);
                newArea = Math.PI * Math.pow(newRadius, 2.0);
                fieldOutput1.setText(formatNumber(newRadius));
                fieldOutput2.setText(formatNumber(newRadius * 2.0));
                fieldOutput3.setText(formatNumber(newArea));
                break;
        }
    }

    /**
     * Recomputes regardless of which field changed, since every output depends only on the input
     * field and the spinner.
     */
    @Override
    protected void onFieldChanged(EditText field)
    {
        recalculate();
    }

    /**
     * Returns the three computed output fields, not the typed one. It is paired with
     * getValueFields below, which returns the typed field.
     */
    @Override
    protected EditText[] getInputFields()
    {
        return new EditText[]{fieldOutput1, fieldOutput2, fieldOutput3};
    }

    @Override
    protected EditText[] getValueFields()
    {
        return new EditText[]{fieldInput};
    }

    /**
     * Only inflates the layout. Widget lookup waits for onViewCreated, after the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = inflater.inflate(R.layout.fragment_screen_geometry_circle, container, false);

        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        iconInput = (ImageView) view.findViewById(R.id.inputIcon);
        iconOutput1 = (ImageView) view.findViewById(R.id.output1Icon);
        iconOutput2 = (ImageView) view.findViewById(R.id.output2Icon);
        iconOutput3 = (ImageView) view.findViewById(R.id.output3Icon);

        labelOutput1 = (TextView) view.findViewById(R.id.output1Label);
        labelOutput2 = (TextView) view.findViewById(R.id.output2Label);
        labelOutput3 = (TextView) view.findViewById(R.id.output3Label);

        fieldInput = (EditText) view.findViewById(R.id.inputField);
        fieldOutput1 = (EditText) view.findViewById(R.id.output1Field);
        fieldOutput2 = (EditText) view.findViewById(R.id.output2Field);
        fieldOutput3 = (EditText) view.findViewById(R.id.output3Field);

        spinnerInput = (Spinner) view.findViewById(R.id.inputSpinner);
        // Selecting a measure updates labels before values, so the output rows are renamed before
        // the numbers are rewritten.
        spinnerInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                updateLabels();
                recalculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Item order here defines positions 0 to 3, which updateLabels and recalculate switch on.
        // Reordering these entries without changing both switches mislabels every result.
        List<String> objects = new LinkedList<String>();
        objects.add(getString(R.string.geometry_radius));
        objects.add(getString(R.string.geometry_diameter));
        objects.add(getString(R.string.geometry_area));
        objects.add(getString(R.string.geometry_perimeter));
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, objects);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter is attached after the listener, so the listener is already in place when the
        // spinner reports its initial selection.
        spinnerInput.setAdapter(spinnerAdapter);
    }
}
