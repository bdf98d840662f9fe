/*
 * Computes the volume and an approximate surface area of an ellipsoid from its three semi-axes x,
 * y and z. No perimeter is set, and getReadOnlyTexts lists only the volume and area outputs. The
 * fields are bound in onViewCreated and passed to BodyFragment via getInputTexts.
 */
package all.in.one.calculator.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.bodies.base.BodyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Ellipsoid extends BodyFragment {
    private EditText xInput, yInput, zInput;

    @Override
    protected void onInputChanged(EditText edittext) {

        double x = parseInput(xInput);
        double y = parseInput(yInput);
        double z = parseInput(zInput);

        // For x = y = z = 1 this is 4π/3, the volume of a unit sphere.
        double volume = 4 * Math.PI * x * y * z / 3;
        // Mean of the three pairwise products raised to the power 1.6, then brought back with the
        // reciprocal exponent 0.625; with all axes 1 the mean is 1 and the area is exactly 4π.
        double area = 4 * Math.PI * Math.pow((Math.pow(x * y, 1.6) + Math.pow(x * z, 1.6) + Math.pow(y * z, 1.6)) / 3, 0.625);

        setVolume(formatNumber(volume));
        setArea(formatNumber(area));

    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{xInput, yInput, zInput};
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        // Only the two outputs this class fills are returned.
        return new EditText[]{volumeOutput, areaOutput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_ellipsoid, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle data) {
        super.onViewCreated(v, data);

        xInput = v.findViewById(R.id.xInput);
        yInput = v.findViewById(R.id.yInput);
        zInput = v.findViewById(R.id.zInput);

    }
}
