/*
 * Computes the volume and the combined rim length of a spherical segment from the radii of its two
 * parallel cut circles and the height between them. No area is set; getReadOnlyTexts lists the
 * volume and perimeter outputs instead. The three fields are bound in onViewCreated and given to
 * BodyFragment through getInputTexts.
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

public class SphericalSegment extends BodyFragment {
    private EditText topInput, baseInput, heightInput;

    @Override
    protected void onInputChanged(EditText edittext) {

        double top = parseInput(topInput);
        double base = parseInput(baseInput);
        double height = parseInput(heightInput);

        // The two cut circles added together.
        double perimeter = Circle.circumference(top) + Circle.circumference(base);
        // Top 0, base 3, height 3 describes a hemisphere of radius 3: π·3·(0 + 27 + 9)/6 = 18π,
        // equal to (2/3)π·27.
        double volume = Math.PI * height * (3 * top * top + 3 * base * base + height * height) / 6;

        setVolume(formatNumber(volume));
        setPerimeter(formatNumber(perimeter));

    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{topInput, baseInput, heightInput};
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        // Volume and perimeter are the two outputs this class writes.
        return new EditText[]{volumeOutput, perimeterOutput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_spherical_segment, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle data) {
        super.onViewCreated(v, data);

        topInput = v.findViewById(R.id.topInput);
        baseInput = v.findViewById(R.id.baseInput);
        heightInput = v.findViewById(R.id.heightInput);

    }
}
