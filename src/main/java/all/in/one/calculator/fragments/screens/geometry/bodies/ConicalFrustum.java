/*
 * Computes the volume, total surface area and edge length of a conical frustum from a top radius,
 * a base radius and a height, and shows them in the outputs of BodyFragment. onCreateView inflates
 * the layout, onViewCreated binds the three input fields, and getInputTexts hands them to the base
 * class. onInputChanged reads all three fields on each call and writes all three results.
 */
package all.in.one.calculator.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.bodies.base.BodyFragment;
import all.in.one.calculator.utils.Geometry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class ConicalFrustum extends BodyFragment {
    private EditText topInput, baseInput, heightInput;

    @Override
    protected void onInputChanged(EditText edittext) {

        // The edittext argument is unused: every output is rebuilt from all inputs whichever field
        // changed.
        double top = parseInput(topInput);
        double base = parseInput(baseInput);
        double height = parseInput(heightInput);

        // Slant height is the hypotenuse of the radius difference and the height, e.g. top 1, base
        // 4, height 4 gives 5.
        double lat = Geometry.RightTriangle.hypotenuse(base - top, height);

        double topArea = top * top;
        double baseArea = base * base;

        // With top 1, base 4, height 4 this is π·4·(16+4+1)/3 = 28π.
        double volume = Math.PI * height * (baseArea + top * base + topArea) / 3;
        // Both disc areas plus the lateral surface π(r1+r2)·slant, e.g. π(1+16+5·5) = 42π.
        double area = Math.PI * (topArea + baseArea + (top + base) * lat);

        // The edge length is the two rim circles added together.
        double perimeter = Geometry.Circle.circumference(top) + Geometry.Circle.circumference(base);

        setVolume(formatNumber(volume));
        setArea(formatNumber(area));
        setPerimeter(formatNumber(perimeter));

    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{topInput, baseInput, heightInput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_conical_frustum, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle data) {
        super.onViewCreated(v, data);

        topInput = v.findViewById(R.id.topInput);
        baseInput = v.findViewById(R.id.baseInput);
        heightInput = v.findViewById(R.id.heightInput);

    }
}
