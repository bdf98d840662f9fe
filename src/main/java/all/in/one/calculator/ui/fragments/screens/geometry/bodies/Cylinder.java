/*
 * Computes a cylinder's volume, total surface area and the combined length of its two circular
 * edges from a radius and a height. onViewCreated binds both inputs, and getValueFields passes
 * them to BodyFragment. onFieldChanged builds every output from the base area and base
 * circumference.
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

public class Cylinder extends BodyFragment {

    private EditText radiusInput;
    private EditText heightInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_cylinder, container, false);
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

    /**
     * The changed field is ignored; both inputs are re-read on every call.
     */
    @Override
    protected void onFieldChanged(EditText field) {
        double r = parseField(radiusInput);
        double h = parseField(heightInput);

        double baseArea = Circle.area(r);
        double perimeter = Circle.circumference(r);

        // Two circular faces plus the side, which unrolls into a rectangle that is h high and one
        // circumference wide.
        double surfaceArea = (2 * baseArea) + (h * perimeter);

        setVolumeOutput(formatNumber(baseArea * h));
        setAreaOutput(formatNumber(surfaceArea));
        // Doubled because the top and bottom rims each contribute one circumference.
        setPerimeterOutput(formatNumber(2 * perimeter));
    }
}
