/*
 * Reads and writes settings as typed entries in one shared preferences file: enums as their
 * ordinal ints, flags as booleans, and per-screen values under keys built from category and screen
 * ids. Each getter supplies its default when the key is absent. Each setter writes through
 * apply(), so the new value is seen at once in memory while the disk write finishes later. The
 * nested classes group the settings screen's values, the navigation's selected and enabled
 * categories, and values screens remember. AppState and KeyValueStore reach the same file through
 * preferences().
 */
package all.in.one.calculator.components;

import all.in.one.calculator.core.NumberFormat;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.data.CalculatorLayout;
import all.in.one.calculator.model.ThemeName;
import all.in.one.calculator.units.UnitSystem;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import libs.common.application.CommonApplication;

/** The program's settings, kept in the default shared preferences under the keys the settings screen uses. */
public final class AppSettings {

    private AppSettings() {}

    /**
     * Package-visible so AppState and KeyValueStore share this file. It is looked up on each call
     * and needs the application instance to exist already.
     */
    static SharedPreferences preferences() {

        return PreferenceManager.getDefaultSharedPreferences(CommonApplication.getInstance());
    }

    private static <E extends Enum<E>> E getEnum(String key, E defaultValue) {

        // A missing key yields the default's own ordinal, so an unset setting comes back as the
        // default unchanged.
        int ordinal = preferences().getInt(key, defaultValue.ordinal());
        // getDeclaringClass gives the enum type even for a constant with its own body, so this is
        // the right constants array.
        E[] values = defaultValue.getDeclaringClass().getEnumConstants();

        // An ordinal outside the constants falls back to the default: with four constants, a
        // stored 5 or -1 returns defaultValue. Only the position is stored, so reordering or
        // inserting constants changes which value a saved setting means.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : defaultValue;
    }

    private static void putEnum(String key, Enum<?> value) {

        // Stored as an int. The same key must not be read as another type, or SharedPreferences
        // throws ClassCastException.
        preferences().edit().putInt(key, value.ordinal()).apply();
    }

    private static boolean getBoolean(String key, boolean defaultValue) {

        return preferences().getBoolean(key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {

        preferences().edit().putBoolean(key, value).apply();
    }

    /** What the settings screen sets: units, number display, theme, input and the keypad calculator. */
    public static final class CalculatorSettings {

        public static UnitSystem getMeasuringUnits() {

            return getEnum("measuring_units", UnitSystem.METRIC);
        }

        public static void setMeasuringUnits(UnitSystem units) {

            putEnum("measuring_units", units);
        }

        public static int getDecimalPlaces() {

            // Returned as stored, with no range check on what the setter was given; 3 when unset.
            return preferences().getInt("decimal_places", 3);
        }

        public static void setDecimalPlaces(int places) {

            preferences().edit().putInt("decimal_places", places).apply();
        }

        public static NumberFormat getNumberFormat() {

            return getEnum("number_format", NumberFormat.COMMA_DOT);
        }

        public static void setNumberFormat(NumberFormat format) {

            putEnum("number_format", format);
        }

        public static CalculatorLayout getCalculatorLayout() {

            return getEnum("calculator_layout", CalculatorLayout.SIMPLE);
        }

        public static void setCalculatorLayout(CalculatorLayout layout) {

            putEnum("calculator_layout", layout);
        }

        public static ThemeName getCurrentTheme() {

            return getEnum("theme", ThemeName.LIGHT);
        }

        public static void setCurrentTheme(ThemeName theme) {

            putEnum("theme", theme);
        }

        /** Screen fields are typed into with the keyboard, instead of through the keypad calculator. */
        public static boolean isKeyboardInput() {

            return getBoolean("keyboard_input", false);
        }

        public static void setKeyboardInput(boolean keyboardInput) {

            putBoolean("keyboard_input", keyboardInput);
        }

        public static boolean isCursorAtEnd() {

            return getBoolean("cursor_at_end", true);
        }

        public static boolean isCalculatorMode() {

            return getBoolean("calculator_mode", false);
        }

        public static void setCalculatorMode(boolean mode) {

            putBoolean("calculator_mode", mode);
        }

        public static boolean isCalculatorMemory() {

            return getBoolean("calculator_memory", true);
        }

        public static void setCalculatorMemory(boolean memory) {

            putBoolean("calculator_memory", memory);
        }

        public static boolean isDigitVibration() {

            return getBoolean("digit_vibration", false);
        }

        public static void setDigitVibration(boolean vibration) {

            putBoolean("digit_vibration", vibration);
        }

        public static boolean isFeedbackEnabled() {

            return getBoolean("feedback_enabled", true);
        }

        public static void setFeedbackEnabled(boolean enabled) {

            putBoolean("feedback_enabled", enabled);
        }
    }

    public static final class NavigationSettings {

        public static int getSelectedCategory() {

            // 1000 is the converters category id in CategoryRegistry, so a first run opens on that
            // category.
            return preferences().getInt("selected_category", 1000);
        }

        public static void setSelectedCategory(int categoryId) {

            preferences().edit().putInt("selected_category", categoryId).apply();
        }

        /** A category shows in the navigation while it has enabled screens. */
        public static boolean isCategoryEnabled(int categoryId) {

            // The key carries the category id, as in category_has_items_2000. An id never written
            // reads true, so a category shows until it is marked as having no items.
            return getBoolean("category_has_items_" + categoryId, true);
        }

        public static void setCategoryHasItems(int categoryId, boolean hasItems) {

            putBoolean("category_has_items_" + categoryId, hasItems);
        }
    }

    /** Values a screen remembers, such as its last inputs; a null screen shares them between screens. */
    public static final class SettingsStore {

        private static String key(ScreenItem screen, String key) {

            // Per-screen keys join the category id, the screen id and the name. Key "unit" on
            // screen 1010 of category 1000 becomes store_1000_1010_unit; with a null screen it is
            // store_unit. A non-null screen must already belong to a category, or getCategory()
            // returns null and this throws NullPointerException.
            return screen == null ? "store_" + key : "store_" + screen.getCategory().getId() + "_" + screen.getId() + "_" + key;
        }

        public static String get(ScreenItem screen, String key, String defaultValue) {

            return preferences().getString(key(screen, key), defaultValue);
        }

        public static void put(ScreenItem screen, String key, String value) {

            preferences().edit().putString(key(screen, key), value).apply();
        }

        /**
         * The overload is chosen by the default's type: an int literal default such as 0 widens to
         * long and lands here. Values stored with putInt must therefore be read with getInt.
         */
        public static long get(ScreenItem screen, String key, long defaultValue) {

            return preferences().getLong(key(screen, key), defaultValue);
        }

        public static void put(ScreenItem screen, String key, long value) {

            preferences().edit().putLong(key(screen, key), value).apply();
        }

        public static float getFloat(ScreenItem screen, String key, float defaultValue) {

            return preferences().getFloat(key(screen, key), defaultValue);
        }

        /** The stored value, or NaN (an empty field) when there is none. */
        public static float getFloat(ScreenItem screen, String key) {

            // Callers can test the result with Float.isNaN to tell an empty field from a stored
            // zero.
            return getFloat(screen, key, Float.NaN);
        }

        public static void putFloat(ScreenItem screen, String key, float value) {

            preferences().edit().putFloat(key(screen, key), value).apply();
        }

        public static int getInt(ScreenItem screen, String key, int defaultValue) {

            return preferences().getInt(key(screen, key), defaultValue);
        }

        public static void putInt(ScreenItem screen, String key, int value) {

            preferences().edit().putInt(key(screen, key), value).apply();
        }
    }
}
