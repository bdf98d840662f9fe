/*
 * Checks that settings written through AppSettings come back after the application's onCreate runs
 * a second time, and that each settings enum's title array lines up with its values by ordinal.
 */
package all.in.one.calculator.components;

import all.in.one.calculator.application.CalculatorApplication;
import all.in.one.calculator.core.NumberFormat;
import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.data.CalculatorLayout;
import all.in.one.calculator.model.ThemeName;
import all.in.one.calculator.units.UnitSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void settingsWrittenAreReadBackAfterTheApplicationIsCreatedAgain() {
        // Two distinct screens give the per-screen store two separate keys, so a value written
        // under one must not show under the other.
        ScreenItem first = CategoryRegistry.getScreen(4000, 4040);
        ScreenItem second = CategoryRegistry.getScreen(4000, 4050);

        AppSettings.CalculatorSettings.setDecimalPlaces(5);
        AppSettings.CalculatorSettings.setMeasuringUnits(UnitSystem.IMPERIAL);
        AppSettings.CalculatorSettings.setCurrentTheme(ThemeName.DARK);
        AppSettings.NavigationSettings.setCategoryHasItems(2000, false);
        AppSettings.SettingsStore.putFloat(first, "rate", 20f);

        ((CalculatorApplication) RuntimeEnvironment.getApplication()).onCreate();

        // After onCreate runs again, each value must come back from storage; category 3000 was
        // never touched and must still read as enabled.
        assertEquals(5, AppSettings.CalculatorSettings.getDecimalPlaces());
        assertEquals(UnitSystem.IMPERIAL, AppSettings.CalculatorSettings.getMeasuringUnits());
        assertTrue(AppSettings.CalculatorSettings.getCurrentTheme().isDark());
        // Marking category 2000 as having no items is read back as that category being disabled.
        assertFalse(AppSettings.NavigationSettings.isCategoryEnabled(2000));
        assertTrue(AppSettings.NavigationSettings.isCategoryEnabled(3000));
        assertEquals(20f, AppSettings.SettingsStore.getFloat(first, "rate"), 0);
        // A key never written for a screen reads as NaN, not zero.
        assertTrue(Float.isNaN(AppSettings.SettingsStore.getFloat(second, "rate")));
    }

    @Test
    public void enumTitlesMatchTheirValues() {
        // titles()[ordinal] must equal getName for every value, so an enum and its title array
        // that fall out of order fail here.
        for (UnitSystem units : UnitSystem.values()) {
            assertEquals(units.getName(), UnitSystem.titles()[units.ordinal()]);
        }
        for (CalculatorLayout layout : CalculatorLayout.values()) {
            assertEquals(layout.getName(), CalculatorLayout.titles()[layout.ordinal()]);
        }
        for (NumberFormat format : NumberFormat.values()) {
            assertEquals(format.getName(), NumberFormat.labels()[format.ordinal()]);
        }
    }
}
