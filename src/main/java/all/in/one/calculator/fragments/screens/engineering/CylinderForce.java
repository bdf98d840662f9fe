/*
 * Computes the push and pull force of a cylinder from pressure, bore diameter and rod diameter,
 * recomputing both on every field change. Push force acts on the full bore area, and pull force
 * acts on the ring left after subtracting the rod area. Units follow the app-wide measuring
 * setting: metric takes bar and millimetres and yields newtons, otherwise psi and inches yield
 * pounds-force, and onViewCreated sets the field hints to match.
 */
package all.in.one.calculator.fragments.screens.engineering;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.units.UnitSystem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class CylinderForce extends ScreenFragment {

    private EditText pressureInput, boreInput, rodInput, pushOutput, pullOutput;

    private void computeForces() {

        Double pressure = parseField(pressureInput);
        Double bore = parseField(boreInput);
        Double rod = parseField(rodInput);

        // In metric mode the inputs are scaled to SI units so that pascals times square metres
        // give newtons.
        if (AppSettings.CalculatorSettings.getMeasuringUnits() == UnitSystem.METRIC) {

            pressure *= 100000; // Convert bars to Pascals
            bore = bore / 1000 / 2; // Get radius in meters
            rod = rod / 1000 / 2; // Get radius in meters

        } else {
            // Psi times square inches already gives pounds-force, so the diameters only need
            // halving into radii.
            bore = bore / 2;
            rod = rod / 2;
        }

        Double pushArea = Math.PI * bore * bore;
        Double pullArea = Math.PI * rod * rod;
        // Metric example: 10 bar, a 50 mm bore and a 20 mm rod give 1,000,000 Pa and radii of
        // 0.025 m and 0.01 m. The areas are ≈ 0.0019635 m² and 0.00031416 m², so push ≈ 1963.5 N
        // and pull ≈ 1,000,000 × 0.0016493 ≈ 1649.3 N.
        Double rodSideArea = pushArea - pullArea;

        Double pushForce = pushArea * pressure;
        Double pullForce = rodSideArea * pressure;

        pushOutput.setText(formatNumber(pushForce));
        pullOutput.setText(formatNumber(pullForce));

    }

    @Override
    protected void onFieldChanged(EditText input) {
        computeForces();
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[]{pressureInput, boreInput, rodInput};
    }

    @Override
    protected EditText[] getInputFields() {
        return new EditText[]{pushOutput, pullOutput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_engineering_cylinder_force, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pressureInput = (EditText) view.findViewById(R.id.pressureInput);
        boreInput = (EditText) view.findViewById(R.id.boreInput);
        rodInput = (EditText) view.findViewById(R.id.rodInput);

        pushOutput = (EditText) view.findViewById(R.id.pushOutput);
        pullOutput = (EditText) view.findViewById(R.id.pullOutput);

        // Read once when the view is created, so the hints reflect the setting at that moment,
        // while computeForces rereads it on each change.
        boolean convertingToMetric = AppSettings.CalculatorSettings.getMeasuringUnits() == UnitSystem.METRIC;

        pressureInput.setHint(getString(convertingToMetric ? R.string.pressure_b : R.string.pressure_psi));
        boreInput.setHint(getString(convertingToMetric ? R.string.length_mm : R.string.length_in));
        rodInput.setHint(getString(convertingToMetric ? R.string.length_mm : R.string.length_in));

        pushOutput.setHint(getString(convertingToMetric ? R.string.force_n : R.string.force_lbf));
        pullOutput.setHint(getString(convertingToMetric ? R.string.force_n : R.string.force_lbf));

    }


}
