/*
 * Computes a right square pyramid's volume, total surface area and total edge length from a base
 * side and a height. onViewCreated binds the two inputs, and getValueFields passes them to
 * BodyFragment. onFieldChanged derives two helper lengths from the hypotenuse helper and builds
 * all three outputs from them.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.math.geometry.shapes.RightTriangle;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.base.BodyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class SquarePyramid extends BodyFragment {

    private EditText sideInput;
    private EditText heightInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_square_pyramid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sideInput = view.findViewById(R.id.sideInput);
        heightInput = view.findViewById(R.id.heightInput);
    }

    /**
     * Returns the inputs in side, height order. Both entries are null before onViewCreated.
     */
    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {
                sideInput,
                heightInput
        };
    }

    @Override
    protected void onFieldChanged(EditText field) {
        double a = parseField(sideInput);
        double h = parseField(heightInput);

        double s = RightTriangle.hypotenuse(h, a / 2); // Side Height
        // e is the lateral edge length. Its legs are the height and half the base diagonal,
        // √2·a/2.
        double e = RightTriangle.hypotenuse(Math.sqrt(2) * a / 2, h);

        double baseArea = a * a;
        // The four triangular faces each have area a·s/2, which totals 2·a·s, plus the square
        // base.
        double surfaceArea = baseArea + (2 * a * s);
        // For a = 6 and h = 4 the base area is 36 and the volume is 36·4/3 = 48.
        double volume = baseArea * h / 3;
        // Sums all eight edges: four base sides and four lateral edges.
        double perimeter = (4 * a) + (4 * e);

        setVolumeOutput(formatNumber(volume));
        setAreaOutput(formatNumber(surfaceArea));
        setPerimeterOutput(formatNumber(perimeter));
    }
}
