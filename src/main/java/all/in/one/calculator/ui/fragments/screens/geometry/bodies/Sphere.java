/*
 * Computes a sphere's volume and surface area from a radius. onViewCreated binds the radius input,
 * which getValueFields exposes to BodyFragment. getInputFields is overridden to return only the
 * volume and area views, and onFieldChanged writes only those two.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.base.BodyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Sphere extends BodyFragment {

    private EditText radiusInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_sphere, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        radiusInput = view.findViewById(R.id.radiusInput);
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {
                radiusInput
        };
    }

    /**
     * Returns the inherited volume and area views. No perimeter is produced for a sphere here.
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
        double r = parseField(radiusInput);

        double surfaceArea = (4. * Math.PI) * r * r; // 4πr^2
        // Reuses the area: r·4πr²/3 equals 4πr³/3. With r = 3 the area is 36π, and the volume
        // r·36π/3 is also 36π.
        double volume = r * surfaceArea / 3;

        setVolumeOutput(formatNumber(volume));
        setAreaOutput(formatNumber(surfaceArea));
    }
}
