/*
 * Checks the health screens with two decimal places. It covers the body mass index in metric and
 * imperial units, and the body-fat and daily-calorie results for one set of age, height and
 * weight.
 */
package all.in.one.calculator.ui.fragments.screens.health;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.units.UnitSystem;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {

    @Before
    public void setUp() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
    }

    @Test
    public void bodyMassIndexInMetricAndImperialUnitsAndItsBand() {
        View screen = open(5000, 5010);
        type(screen, R.id.height1Input, "175");
        type(screen, R.id.weightInput, "70");
        // 70 / 1.75² = 22.857, shown as "22.86"; the label of the band this value falls in is set
        // bold.
        assertEquals("22.86", text(screen, R.id.bmiResult));
        assertEquals(Typeface.BOLD, ((TextView) screen.findViewById(R.id.normalWeightLabel)).getTypeface().getStyle());

        type(screen, R.id.weightInput, "");
        // Clearing one input blanks the result and hides the analysis panel instead of leaving the
        // old value.
        assertEquals("", text(screen, R.id.bmiResult));
        assertEquals(View.GONE, screen.findViewById(R.id.analyzePanel).getVisibility());

        // The unit picker sits inside the units view, so the spinner is looked up there; choosing
        // imperial shows the second height field.
        select(screen.findViewById(R.id.units), R.id.spinner, UnitSystem.IMPERIAL.ordinal());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.height2Input).getVisibility());
        type(screen, R.id.height1Input, "5");
        type(screen, R.id.height2Input, "8.9");
        type(screen, R.id.weightInput, "154.32");
        // 5 ft 8.9 in and 154.32 lb are about 1.75 m and 70 kg, so after rounding the index
        // matches the metric one.
        assertEquals("22.86", text(screen, R.id.bmiResult));
    }

    @Test
    public void bodyFatOfAnAdultMan() {
        View screen = open(5000, 5020);
        type(screen, R.id.ageInput, "30");
        type(screen, R.id.height1Input, "175");
        type(screen, R.id.weightInput, "70");
        // 18.13 equals 1.2 × 22.857 + 0.23 × 30 − 16.2, with 22.857 the index for this height and
        // weight.
        assertEquals("18.13%", text(screen, R.id.bodyFatResult));
    }

    @Test
    public void dailyCaloricBurnTakesOffTheAgeTerm() {
        View screen = open(5000, 5030);
        type(screen, R.id.ageInput, "30");
        type(screen, R.id.height1Input, "175");
        type(screen, R.id.weightInput, "70");
        // The value carries a comma grouping separator and two decimals.
        assertEquals("2,067.62", text(screen, R.id.caloriesResult));
    }
}
