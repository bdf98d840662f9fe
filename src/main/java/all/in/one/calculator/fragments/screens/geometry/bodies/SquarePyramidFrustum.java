/*
 * Computes volume, surface area and total edge length of a frustum of a square pyramid from the
 * top side, base side and height. The three fields are bound in onViewCreated and handed to
 * BodyFragment by getInputTexts. onInputChanged derives the slant height of a trapezoid face and
 * the length of a slanted edge, then builds all three outputs from them and the two square areas.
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

public class SquarePyramidFrustum extends BodyFragment {
    private EditText topInput, baseInput, heightInput;

    @Override
    protected void onInputChanged(EditText edittext) {

        double top = parseInput(topInput);
        double base = parseInput(baseInput);
        double height = parseInput(heightInput);

        // Slant height of a trapezoid face, from the height and half the side difference; top 2,
        // base 8, height 4 gives hypot(4, 3) = 5.
        double area_height = Geometry.RightTriangle.hypotenuse(height, (base - top) / 2);
        // Slanted edge length, from the height and half the difference of the two diagonals.
        double perimeterFragmentHeight = Geometry.RightTriangle.hypotenuse(height, (Math.sqrt(2) * base - Math.sqrt(2) * top) / 2);
        double topArea = top * top;
        double baseArea = base * base;

        // Top 2, base 8, height 4 gives (16 + 4 + 64)·4/3 = 112.
        double volume = (top * base + topArea + baseArea) * height / 3;
        // Four trapezoids of area (top+base)/2·slant sum to 2(top+base)·slant; with the squares
        // that is 4 + 64 + 100 = 168.
        double area = topArea + baseArea + (top + base) * area_height * 2;
        // Four top edges, four base edges and four slanted edges.
        double length = top * 4 + base * 4 + perimeterFragmentHeight * 4;

        setVolume(formatNumber(volume));
        setArea(formatNumber(area));
        setPerimeter(formatNumber(length));

    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{topInput, baseInput, heightInput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_square_pyramid_frustum, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle data) {
        super.onViewCreated(v, data);

        topInput = v.findViewById(R.id.topInput);
        baseInput = v.findViewById(R.id.baseInput);
        heightInput = v.findViewById(R.id.heightInput);

    }
}
