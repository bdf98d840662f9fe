/*
 * Computes a square pyramid frustum's volume, total surface area and total edge length from a top
 * side, a base side and a height. onViewCreated binds the three inputs, and getValueFields passes
 * them to BodyFragment. onFieldChanged derives a face height and a lateral edge length from the
 * side difference. It then recomputes all three outputs on every edit.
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

public class SquarePyramidFrustum extends BodyFragment {

    private EditText topInput;
    private EditText baseInput;
    private EditText heightInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_square_pyramid_frustum, container, false);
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
        double a1 = parseField(topInput);
        double a2 = parseField(baseInput);
        double h = parseField(heightInput);

        double da = (a2 - a1);
        double s = RightTriangle.hypotenuse(h, da / 2); // Side Height
        // The lateral edge's horizontal leg is the difference of the two half-diagonals, (√2·a2 −
        // √2·a1)/2. The height is the other leg.
        double e = RightTriangle.hypotenuse(h, (Math.sqrt(2) * a2 - Math.sqrt(2) * a1) / 2);

        // Despite its name, baseArea holds a1·a2 + a1² + a2², the sum in the frustum volume
        // formula. With a1 = 2, a2 = 4 and h = 3 it is 8 + 4 + 16 = 28, and the volume is 28·3/3 =
        // 28.
        double baseArea = (a1 * a2) + (a1 * a1) + (a2 * a2);
        // The two square faces plus four trapezoids, each of area (a1 + a2)·s/2.
        double surfaceArea = a1 * a1 + a2 * a2 + (2 * (a1 + a2) * s);
        double volume = (baseArea * h / 3);
        // Sums all twelve edges: four top sides, four base sides and four lateral edges.
        double perimeter = (4 * a1) + (4 * a2) + (4 * e);

        setVolumeOutput(formatNumber(volume));
        setAreaOutput(formatNumber(surfaceArea));
        setPerimeterOutput(formatNumber(perimeter));
    }
}
