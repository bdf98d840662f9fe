/*
 * Computes a cube's volume, surface area and total edge length from a single side length.
 * onViewCreated binds the one input, which getValueFields exposes to BodyFragment. onFieldChanged
 * recomputes every output from it.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.base.BodyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Cube extends BodyFragment {

    private EditText sideInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_cube, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sideInput = view.findViewById(R.id.sideInput);
    }

    /**
     * Returns a one-element array. The element is null until onViewCreated has assigned the field.
     */
    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {
                sideInput
        };
    }

    @Override
    protected void onFieldChanged(EditText field) {
        double side = parseField(sideInput);

        // For side = 2 the volume is 8, the six faces give 24 and the twelve edges give 24.
        double volume = Math.pow(side, 3);
        double surfaceArea = side * side * 6;
        // The perimeter output is the sum of all twelve edges, not the outline of one face.
        double perimeter = 12 * side;

        setVolumeOutput(formatNumber(volume));
        setAreaOutput(formatNumber(surfaceArea));
        setPerimeterOutput(formatNumber(perimeter));

    }

}
