/*
 * Computes volume, surface area and rim length of a right circular cylinder from a radius and a
 * height. The radius and height fields are bound from the inflated layout in onViewCreated and
 * handed to BodyFragment through getInputTexts. onInputChanged reuses one disc area and one
 * circumference for all three results, so each call reads the fields and writes every output.
 */
package all.in.one.calculator.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.bodies.base.BodyFragment;
import all.in.one.calculator.utils.Geometry.Circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Cylinder extends BodyFragment {
    private EditText radiusInput, heightInput;

    @Override
    protected void onInputChanged(EditText edittext) {

        double radius = parseInput(radiusInput);
        double height = parseInput(heightInput);
        // For radius 1 and height 2 the disc area is π and the circumference is 2π.
        double baseArea = Circle.area(radius);
        double perimeter = Circle.circumference(radius);

        // Volume 2π in that case.
        double volume = baseArea * height;
        // Two discs plus the unrolled side, 2π + 4π = 6π.
        double area = baseArea * 2 + height * perimeter;
        // The perimeter output is both rim circles together, 4π in that case.
        double baseLength = 2 * perimeter;

        setVolume(formatNumber(volume));
        setArea(formatNumber(area));
        setPerimeter(formatNumber(baseLength));

    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{radiusInput, heightInput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_cylinder, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle data) {
        super.onViewCreated(v, data);

        radiusInput = v.findViewById(R.id.radiusInput);
        heightInput = v.findViewById(R.id.heightInput);

    }
}
