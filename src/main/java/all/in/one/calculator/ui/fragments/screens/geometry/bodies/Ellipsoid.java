/*
 * Computes an ellipsoid's volume and approximate surface area from its three semi-axes.
 * onViewCreated binds the x, y and z inputs, which getValueFields exposes to BodyFragment.
 * getInputFields is overridden to return only the volume and area output views. onFieldChanged
 * writes just those two results.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.base.BodyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Ellipsoid extends BodyFragment {

    private EditText xInput;
    private EditText yInput;
    private EditText zInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_ellipsoid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        xInput = view.findViewById(R.id.xInput);
        yInput = view.findViewById(R.id.yInput);
        zInput = view.findViewById(R.id.zInput);
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {
                xInput,
                yInput,
                zInput
        };
    }

    /**
     * Lists the inherited volume and area views only. The perimeter output is never written for
     * this body.
     */
    @Override
    protected EditText[] getInputFields() {
        return new EditText[] {
                volumeOutput,
                areaOutput
        };
    }

    @Override
    protected void onFieldChanged(EditText field) {
        double x = parseField(xInput);
        double y = parseField(yInput);
        double z = parseField(zInput);

        double xy = x * y;
        double xz = x * z;
        double yz = y * z;

        // The surface area has no exact elementary form, so it is approximated. Each pairwise
        // product is raised to 8/5 and the three are averaged. The mean is then raised to 5/8 and
        // multiplied by 4π. With x = y = z = 1 every power is 1, so the area is 4π, the sphere
        // value.
        double upB = 8./5;

        double xy16 = Math.pow(xy, upB);
        double xz16 = Math.pow(xz, upB);
        double yz16 = Math.pow(yz, upB);

        double areaPowSum = (xy16 + xz16 + yz16) / 3;
        // Volume is 4π·x·y·z/3; x = y = z = 2 gives 32π/3.
        double volume = x * (Math.PI * 4) * y * z / 3;
        double area = Math.pow(areaPowSum, 1./upB) * (Math.PI * 4);

        setVolumeOutput(formatNumber(volume));
        setAreaOutput(formatNumber(area));

    }
}
