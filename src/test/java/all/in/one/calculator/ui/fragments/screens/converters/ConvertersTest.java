package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.units.UnitSystem;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    private static Fragment open(int screenId) {
        Intent intent = new Intent().putExtra("category_id", 1000).putExtra("screen_id", screenId);
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screen_container);
    }

    private static void type(View screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    private static String shown(View screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // selections reported once changed and laid out, as on a device
        AppSettings.CalculatorSettings.setDecimalPlaces(3);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void everyConverterOpensFromTheConvertersCategory() {
        for (ScreenItem screen : CategoryRegistry.getCategory(1000).getScreens()) {
            Fragment fragment = open(screen.getId());
            assertEquals(screen.getFragmentClass(), fragment.getClass());
            assertNotNull(fragment.getView());
        }
    }

    @Test
    public void unitConvertersShowTheAmountInEveryOtherUnit() {
        View length = open(1010).getView();
        type(length, R.id.km, "1");
        assertEquals("1,000", shown(length, R.id.m));
        assertEquals("0.621", shown(length, R.id.mi));
        type(length, R.id.km, "");
        assertEquals("", shown(length, R.id.m));

        View temperature = open(1050).getView();
        type(temperature, R.id.celsius, "100");
        assertEquals("212", shown(temperature, R.id.fahrenheit));
        assertEquals("373.15", shown(temperature, R.id.kelvin));
    }

    @Test
    public void imperialUnitsSettingShowsTheImperialLayoutOfLength() {
        AppSettings.CalculatorSettings.setMeasuringUnits(UnitSystem.IMPERIAL);
        View inches = open(1010).getView().findViewById(R.id.in);
        assertEquals(0, ((ViewGroup) inches.getParent()).indexOfChild(inches));
    }

    @Test
    public void fuelConverterTurnsMilesPerUsGallonIntoLitresPer100Km() {
        View fuel = open(1150).getView();
        type(fuel, R.id.mpgus, "25");
        assertEquals("9.409", shown(fuel, R.id.l100km));
    }

    @Test
    public void numericBaseConverterShowsTheNumberInEveryBase() {
        View bases = open(1160).getView();
        type(bases, R.id.base10, "255");
        assertEquals("ff", shown(bases, R.id.base16));
        assertEquals("11111111", shown(bases, R.id.base2));
    }

    @Test
    public void romanNumeralsConvertBothWaysAndInvalidOnesAreRefused() {
        View roman = open(1200).getView();
        type(roman, R.id.romanInput, "MCMXCIV");
        assertEquals("1,994", shown(roman, R.id.arabicInput));
        type(roman, R.id.arabicInput, "1994");
        assertEquals("MCMXCIV", shown(roman, R.id.romanInput));
        type(roman, R.id.romanInput, "MCMC");
        assertEquals("", shown(roman, R.id.arabicInput));
    }

    @Test
    public void choosingAShoeSizeSetsTheOthersFromTheSameRow() {
        Fragment shoes = open(1210);
        ((RecyclerView) shoes.getView().findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View men = shoes.getChildFragmentManager().getFragments().get(0).getView();

        ((Spinner) men.findViewById(R.id.eu)).setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("42", ((Spinner) men.findViewById(R.id.eu)).getSelectedItem());
        assertEquals("9", ((Spinner) men.findViewById(R.id.us)).getSelectedItem());
        assertEquals("8", ((Spinner) men.findViewById(R.id.uk)).getSelectedItem());
        assertEquals("26.4", ((Spinner) men.findViewById(R.id.centimeters)).getSelectedItem());
    }
}
