/*
 * Computes a sphere's surface area and volume from its radius and shows them through BodyFragment.
 * Only the volume and area outputs are set, matching the pair that getReadOnlyTexts returns. The
 * radius field is bound in onViewCreated.
 */
package all.in.one.calculator.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.bodies.base.BodyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Sphere extends BodyFragment {
    private EditText radiusInput;

    @Override
    protected void onInputChanged(EditText edittext) {

        double radius = parseInput(radiusInput);
        // Radius 3 gives 36π.
        double area = 4 * Math.PI * radius * radius;
        // Volume is derived from the area, r·4πr²/3 = 4πr³/3, so radius 3 also gives 36π.
        double volume = radius * area / 3;

        setVolume(formatNumber(volume));
        setArea(formatNumber(area));

    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{radiusInput};
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        // Only the outputs this class writes are listed.
        return new EditText[]{volumeOutput, areaOutput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_sphere, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle data) {
        super.onViewCreated(v, data);

        radiusInput = v.findViewById(R.id.radiusInput);

    }
}
