/*
 * Computes a spherical cap's volume, total surface area and base circumference from a base-circle
 * radius and a cap height. onViewCreated binds the two inputs, and getValueFields passes them to
 * BodyFragment. Each edit makes onFieldChanged re-read both values and rewrite all three outputs.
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

public class SphericalCap extends BodyFragment {

    private EditText radiusInput;
    private EditText heightInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_spherical_cap, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        radiusInput = view.findViewById(R.id.radiusInput);
        heightInput = view.findViewById(R.id.heightInput);
    }

    /**
     * Returns the inputs in radius, height order. Both entries are null before onViewCreated.
     */
    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {
                radiusInput,
                heightInput
        };
    }

    @Override
    protected void onFieldChanged(EditText field) {
        double r = parseField(radiusInput);
        double h = parseField(heightInput);

        double baseArea = Circle.area(r);
        double hSqr = h * h;
        // The curved area is π(r² + h²). For r = 3 and h = 1 that is 10π.
        double sideArea = Math.PI * (r * r + hSqr);
        double perimeter = Circle.circumference(r);

        // Volume is πh(3r² + h²)/6. For r = 3 and h = 1: π·1·28/6 = 14π/3.
        double volume = Math.PI * h * (3 * r * r + hSqr) / 6;

        setVolumeOutput(formatNumber(volume));
        // The total area is the flat base circle plus the curved cap.
        setAreaOutput(formatNumber(baseArea + sideArea));
        setPerimeterOutput(formatNumber(perimeter));
    }
}
