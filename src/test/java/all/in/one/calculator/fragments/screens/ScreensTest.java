/*
 * Opens calculator screens by category and screen number, fills their inputs through the
 * ScreenTests helpers and checks the formatted outputs. Each test sets the decimal places first,
 * because the output text depends on them.
 */
package all.in.one.calculator.fragments.screens;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.units.UnitSystem;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void electricityCostOfWattsOverHoursAtAPricePerKwh() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
        View screen = open(4000, 4060);
        select(screen, R.id.durationSpinner, 1);
        type(screen, R.id.powerInput, "100");
        type(screen, R.id.durationInput, "10");
        type(screen, R.id.rateInput, "0.20");

        // 100 × 10 gives 1,000, shown as 1 in the kWh output, and 1 × 0.20 gives 0.2; trailing
        // zeros are dropped, so two places prints 0.2, not 0.20.
        assertEquals("1", text(screen, R.id.kwhOutput));
        assertEquals("0.2", text(screen, R.id.costOutput));
        // Inputs must take focus for typing, while outputs must not.
        assertTrue(screen.findViewById(R.id.powerInput).isFocusable());
        assertFalse(screen.findViewById(R.id.costOutput).isFocusable());
    }

    @Test
    public void smokingCostADayAndOverAWeek() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
        View screen = open(4000, 4070);
        select(screen, R.id.durationSpinner, 1);
        type(screen, R.id.costInput, "10");
        type(screen, R.id.packInput, "20");
        type(screen, R.id.dayInput, "20");
        type(screen, R.id.durationInput, "2");

        // 10 per pack of 20 at 20 a day is 10 a day, and 10 × 7 × 2 gives the 140 total.
        assertEquals("10", text(screen, R.id.dailyOutput));
        assertEquals("140", text(screen, R.id.totalOutput));
    }

    @Test
    public void cylinderPushAndPullInMetricAndImperialUnits() {
        AppSettings.CalculatorSettings.setDecimalPlaces(0);
        View screen = open(6000, 6040);
        type(screen, R.id.boreInput, "50");
        type(screen, R.id.rodInput, "20");
        type(screen, R.id.pressureInput, "6");

        // The expected values are π/4 × 50² × 6/10 ≈ 1,178 for push and π/4 × (50² − 20²) × 6/10 ≈
        // 990 for pull, with a thousands separator even at zero places.
        assertEquals("1,178", text(screen, R.id.pushOutput));
        assertEquals("990", text(screen, R.id.pullOutput));

        // The units change on the screen that is already open, so the retyped values must be
        // worked in imperial: π/4 × 2² × 100 ≈ 314 and π/4 × (2² − 1²) × 100 ≈ 236.
        AppSettings.CalculatorSettings.setMeasuringUnits(UnitSystem.IMPERIAL);
        type(screen, R.id.boreInput, "2");
        type(screen, R.id.rodInput, "1");
        type(screen, R.id.pressureInput, "100");

        assertEquals("314", text(screen, R.id.pushOutput));
        assertEquals("236", text(screen, R.id.pullOutput));
    }

    @Test
    public void resistancesInSeriesAndInParallel() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
        View screen = open(6000, 6050);
        // One field holds both resistances, separated by a semicolon; in parallel 1 / (1/100 +
        // 1/200) = 66.666…, rounded to 66.67.
        type(screen, R.id.inputField, "100; 200");

        assertEquals("300", text(screen, R.id.seriesOutput));
        assertEquals("66.67", text(screen, R.id.parallelOutput));
    }

    @Test
    public void densityOfAWeightInAVolume() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
        View screen = open(6000, 6060);
        type(screen, R.id.weightInput, "10");
        type(screen, R.id.volumeInput, "2");

        assertEquals("5", text(screen, R.id.resultOutput));
    }

    @Test
    public void distanceFromSpeedAndTime() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
        View screen = open(6000, 6070);
        select(screen, R.id.speedCalcSpinner, 1);
        type(screen, R.id.speedInput, "100");
        type(screen, R.id.timeInput, "2");

        assertEquals("200", text(screen, R.id.resultOutput));
    }
}
