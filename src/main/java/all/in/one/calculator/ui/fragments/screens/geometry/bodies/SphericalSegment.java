/*
 * Computes a spherical segment's volume and the combined length of its two circular edges from a
 * top radius, a base radius and a height. onViewCreated binds the three inputs, and getValueFields
 * passes them to BodyFragment. getInputFields is overridden to return the volume and perimeter
 * views. onFieldChanged writes only those two outputs and leaves the area untouched.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.math.geometry.shapes.Circle;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.base.BodyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class SphericalSegment extends BodyFragment {

    private EditText topInput;
    private EditText baseInput;
    private EditText heightInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_spherical_segment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topInput = view.findViewById(R.id.topInput);
        baseInput = view.findViewById(R.id.baseInput);
        heightInput = view.findViewById(R.id.heightInput);
    }

    /**
     * Returns the inputs in top, base, height order. The entries are null until onViewCreated has
     * run.
     */
    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {
                topInput,
                baseInput,
                heightInput
        };
    }

    /**
     * Lists only the inherited volume and perimeter views. This body computes no surface area.
     */
    @Override
    protected EditText[] getInputFields() {
        return new EditText[] {
                volumeOutput,
                perimeterOutput
        };
    }

    @Override
    protected void onFieldChanged(EditText field) {
        double r1 = parseField(topInput);
        double r2 = parseField(baseInput);
        double h = parseField(heightInput);

        double circum1 = Circle.circumference(r1);
        double circum2 = Circle.circumference(r2);
        // The perimeter is the sum of the top and base circumferences.
        double perimeter = circum1 + circum2;

        // Volume is πh(3r1² + 3r2² + h²)/6. For r1 = 1, r2 = 2 and h = 1 the bracket is 3 + 12 + 1
        // = 16, giving 8π/3.
        double volume = (Math.PI * h * ((3 * r1 * r1) + (3 * r2 * r2) + (h * h))) / 6;

        setVolumeOutput(formatNumber(volume));
        setPerimeterOutput(formatNumber(perimeter));
    }
}
