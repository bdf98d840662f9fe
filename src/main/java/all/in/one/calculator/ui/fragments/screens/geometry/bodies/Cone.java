/*
 * Computes a right circular cone's volume, total surface area and base circumference from a radius
 * and a height. onViewCreated binds the two inputs and getValueFields hands them to BodyFragment.
 * onFieldChanged reads both values, derives the three results and writes them through the
 * inherited output setters.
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

public class Cone extends BodyFragment {

    private EditText radiusInput;
    private EditText heightInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_cone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        radiusInput = view.findViewById(R.id.radiusInput);
        heightInput = view.findViewById(R.id.heightInput);
    }

    /**
     * Returns the inputs in radius, height order. Both entries are null until onViewCreated has
     * assigned the fields.
     */
    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {
                radiusInput,
                heightInput
        };
    }

    /**
     * The changed field is not consulted: every edit re-reads both inputs and recomputes all three
     * outputs.
     */
    @Override
    protected void onFieldChanged(EditText field) {
        double r = parseField(radiusInput);
        double h = parseField(heightInput);

        double baseArea = Circle.area(r);
        // Lateral area is π times the radius times the slant length. The slant length comes from
        // the hypotenuse helper, with the height and the radius as its legs.
        double sideArea = Math.PI * r * RightTriangle.hypotenuse(h, r);
        double surfaceArea = baseArea + sideArea;
        double perimeter = Circle.circumference(r);

        // Volume is a third of base area times height, so h = 3 makes the volume equal to
        // baseArea.
        double volume = baseArea * h / 3;

        setVolumeOutput(formatNumber(volume));
        setAreaOutput(formatNumber(surfaceArea));
        setPerimeterOutput(formatNumber(perimeter));

    }
}
