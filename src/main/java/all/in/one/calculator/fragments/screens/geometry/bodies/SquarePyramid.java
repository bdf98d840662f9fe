/*
 * Computes volume, surface area and total edge length of a right pyramid on a square base from the
 * base side and the apex height. onViewCreated binds both fields and getInputTexts passes them to
 * BodyFragment. onInputChanged first derives the slant height of a face and the length of a
 * lateral edge, then builds the three results from them.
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

public class SquarePyramid extends BodyFragment {
    private EditText sideInput, heightInput;

    @Override
    protected void onInputChanged(EditText edittext) {

        double side = parseInput(sideInput);
        double height = parseInput(heightInput);

        // Slant height of a triangular face, from the height and half a side; side 6, height 4
        // gives hypot(4, 3) = 5.
        double area_height = Geometry.RightTriangle.hypotenuse(height, side / 2);
        // Lateral edge, from the height and half the base diagonal side·√2/2; for side 6, height 4
        // it is √(18 + 16) = √34.
        double perimeterFragmentLength = Geometry.RightTriangle.hypotenuse(Math.sqrt(2) * side / 2, height);
        double baseArea = side * side;

        // Side 6, height 4 gives 4·36/3 = 48.
        double volume = height * baseArea / 3;
        // Four triangles of area side·slant/2 sum to 2·side·slant, plus the base: 60 + 36 = 96.
        double area = area_height * side * 2 + baseArea;
        // Four base edges plus four lateral edges, 24 + 4√34 in that case.
        double perimeter = side * 4 + perimeterFragmentLength * 4;

        setVolume(formatNumber(volume));
        setArea(formatNumber(area));
        setPerimeter(formatNumber(perimeter));

    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{sideInput, heightInput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_square_pyramid, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle data) {
        super.onViewCreated(v, data);

        sideInput = v.findViewById(R.id.sideInput);
        heightInput = v.findViewById(R.id.heightInput);

    }
}
