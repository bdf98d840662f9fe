/*
 * Computes volume, surface area and total edge length of a cube from one side length, and writes
 * them to the outputs of BodyFragment. The side field is bound in onViewCreated and exposed
 * through getInputTexts.
 */
package all.in.one.calculator.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.bodies.base.BodyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Cube extends BodyFragment {
    private EditText sideInput;

    @Override
    protected void onInputChanged(EditText edittext) {

        // Worked case: side 2 gives volume 8, area 24 and edge length 24.
        double side = parseInput(sideInput);

        double volume = Math.pow(side, 3);
        // Six square faces.
        double area = side * side * 6;
        // Twelve equal edges.
        double perimeter = side * 12;

        setVolume(formatNumber(volume));
        setArea(formatNumber(area));
        setPerimeter(formatNumber(perimeter));

    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{sideInput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_cube, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle data) {
        super.onViewCreated(v, data);

        sideInput = v.findViewById(R.id.sideInput);

    }
}
