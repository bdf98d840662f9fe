package all.in.one.calculator.fragments.screens.engineering;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.units.UnitSystem;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineeringScreensTest {

    private static View open(int screenId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenActivity.class).putExtra("category_id", 6000).putExtra("screen_id", screenId);
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screen_container).getView();
    }

    private static void type(View screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String shown(View screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void cylinderPushAndPullInMetricAndImperialUnits() {
        AppSettings.CalculatorSettings.setDecimalPlaces(0);
        View screen = open(6040);
        type(screen, R.id.boreInput, "50");
        type(screen, R.id.rodInput, "20");
        type(screen, R.id.pressureInput, "6");

        assertEquals("1,178", shown(screen, R.id.pushOutput));
        assertEquals("990", shown(screen, R.id.pullOutput));

        AppSettings.CalculatorSettings.setMeasuringUnits(UnitSystem.IMPERIAL);
        type(screen, R.id.boreInput, "2");
        type(screen, R.id.rodInput, "1");
        type(screen, R.id.pressureInput, "100");

        assertEquals("314", shown(screen, R.id.pushOutput));
        assertEquals("236", shown(screen, R.id.pullOutput));
    }

    @Test
    public void resistancesInSeriesAndInParallel() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
        View screen = open(6050);
        type(screen, R.id.inputField, "100; 200");

        assertEquals("300", shown(screen, R.id.seriesOutput));
        assertEquals("66.67", shown(screen, R.id.parallelOutput));
    }

    @Test
    public void densityOfAWeightInAVolume() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
        View screen = open(6060);
        type(screen, R.id.weightInput, "10");
        type(screen, R.id.volumeInput, "2");

        assertEquals("5", shown(screen, R.id.resultOutput));
    }

    @Test
    public void distanceFromSpeedAndTime() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
        View screen = open(6070);
        ((Spinner) screen.findViewById(R.id.speedCalcSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(screen, R.id.speedInput, "100");
        type(screen, R.id.timeInput, "2");

        assertEquals("200", shown(screen, R.id.resultOutput));
    }
}
