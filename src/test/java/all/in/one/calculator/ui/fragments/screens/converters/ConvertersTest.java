/*
 * Opens the converter screens of category 1000, types an amount into one unit field and reads the
 * others. It also checks that each screen in the category's registry opens its own fragment class,
 * and drives the shoe-size spinners with Robolectric's real spinner selection on. Results are
 * rounded to three decimal places and shown with a thousands separator.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.core.categories.model.ScreenItem;

import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    @Before
    public void setUp() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // selections reported once changed and laid out, as on a device
        AppSettings.CalculatorSettings.setDecimalPlaces(3);
    }

    @After
    public void tearDown() {
        // The property is set for the whole JVM, so it is cleared to keep it from reaching later
        // test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void everyConverterOpensFromTheConvertersCategory() {
        // Takes the screen list from the registry, so a screen added to the category is covered
        // with no change here.
        for (ScreenItem screen : CategoryRegistry.getCategory(1000).getScreens()) {
            Fragment fragment = screen(start(1000, screen.getId()));
            assertEquals(screen.getFragmentClass(), fragment.getClass());
            assertNotNull(fragment.getView());
        }
    }

    @Test
    public void unitConvertersShowTheAmountInEveryOtherUnit() {
        View length = open(1000, 1010);
        type(length, R.id.km, "1");
        // 1 km is 1,000 m and about 0.621 miles.
        assertEquals("1,000", text(length, R.id.m));
        assertEquals("0.621", text(length, R.id.mi));
        type(length, R.id.km, "");
        assertEquals("", text(length, R.id.m));

        View temperature = open(1000, 1050);
        type(temperature, R.id.celsius, "100");
        // 100 °C is 100 · 9 / 5 + 32 = 212 °F and 100 + 273.15 = 373.15 K.
        assertEquals("212", text(temperature, R.id.fahrenheit));
        assertEquals("373.15", text(temperature, R.id.kelvin));
    }

    @Test
    public void fuelConverterTurnsMilesPerUsGallonIntoLitresPer100Km() {
        View fuel = open(1000, 1150);
        type(fuel, R.id.mpgus, "25");
        // 25 miles per US gallon is 2,500 miles (4,023.36 km) on 100 gallons (378.54 L), or 9.409
        // L per 100 km.
        assertEquals("9.409", text(fuel, R.id.l100km));
    }

    @Test
    public void numericBaseConverterShowsTheNumberInEveryBase() {
        View bases = open(1000, 1160);
        type(bases, R.id.base10, "255");
        // 255 is 16 · 15 + 15, written ff in lower case, and eight ones in binary.
        assertEquals("ff", text(bases, R.id.base16));
        assertEquals("11111111", text(bases, R.id.base2));
    }

    @Test
    public void romanNumeralsConvertBothWaysAndInvalidOnesAreRefused() {
        View roman = open(1000, 1200);
        type(roman, R.id.romanInput, "MCMXCIV");
        // MCMXCIV is 1000 + 900 + 90 + 4, and the field shows it with the grouping separator.
        assertEquals("1,994", text(roman, R.id.arabicInput));
        type(roman, R.id.arabicInput, "1994");
        assertEquals("MCMXCIV", text(roman, R.id.romanInput));
        // MCMC is refused, so the arabic field is emptied.
        type(roman, R.id.romanInput, "MCMC");
        assertEquals("", text(roman, R.id.arabicInput));
    }

    @Test
    public void choosingAShoeSizeSetsTheOthersFromTheSameRow() {
        View men = openPage(1000, 1210, 0);

        // Position 11 of the EU spinner is size 42, and the other spinners move to the sizes of
        // the same row.
        select(men, R.id.eu, 11);

        assertEquals("42", ((Spinner) men.findViewById(R.id.eu)).getSelectedItem());
        assertEquals("9", ((Spinner) men.findViewById(R.id.us)).getSelectedItem());
        assertEquals("8", ((Spinner) men.findViewById(R.id.uk)).getSelectedItem());
        assertEquals("26.4", ((Spinner) men.findViewById(R.id.centimeters)).getSelectedItem());
    }
}
