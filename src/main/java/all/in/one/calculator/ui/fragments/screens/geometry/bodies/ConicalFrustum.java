/*
 * Computes a conical frustum's volume, total surface area and the summed length of its two
 * circular edges from a top radius, a base radius and a height. onViewCreated binds the three
 * inputs, and getValueFields passes them to BodyFragment. Every edit makes onFieldChanged re-read
 * all three values and rewrite all three outputs, whichever field changed.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.math.geometry.shapes.Circle;
import all.in.one.calculator.math.geometry.shapes.RightTriangle;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.base.BodyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class ConicalFrustum extends BodyFragment {

    private EditText topInput;
    private EditText baseInput;
    private EditText heightInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_conical_frustum, container, false);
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

    @Override
    protected void onFieldChanged(EditText field) {
        double r1 = parseField(topInput);
        double r2 = parseField(baseInput);
        double h = parseField(heightInput);

        // The slant length l comes from the hypotenuse helper, with the radius difference and the
        // height as its legs. The total area needs it.
        double l = RightTriangle.hypotenuse(r2 - r1, h);
        double r1sum2 = r1 * r1;
        double r2sum2 = r2 * r2;
        double perimeterSum = Circle.circumference(r1) + Circle.circumference(r2);
        // Holds r1·r2 + r1² + r2², the sum in the frustum volume formula. With r1 = 1, r2 = 4 and
        // h = 4 the sum is 21, and the volume h·π·21/3 is 28π.
        double areaSum = (r2 * r1) + r1sum2 + r2sum2;

        setVolumeOutput(formatNumber((h * Math.PI * areaSum) / 3));
        // The total area is π((r1 + r2)·l + r1² + r2²): the lateral band plus both circular faces.
        setAreaOutput(formatNumber(((r2 + r1) * l + r2sum2 + r1sum2) * Math.PI));
        setPerimeterOutput(formatNumber(perimeterSum));
    }
}
