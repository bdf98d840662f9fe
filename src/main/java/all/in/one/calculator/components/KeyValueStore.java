/*
 * Keeps named boolean flags in the shared preferences file of AppSettings, where an unset flag
 * reads false.
 */
package all.in.one.calculator.components;

/** Flags kept by name in the program's settings. */
public final class KeyValueStore {

    private KeyValueStore() {}

    public static boolean getBoolean(String key) {

        return AppSettings.preferences().getBoolean(key, false);
    }

    public static void put(String key, boolean value) {

        AppSettings.preferences().edit().putBoolean(key, value).apply();
    }

    public static void toggle(String key) {

        // Reads and then writes, so an unset flag becomes true on its first toggle.
        put(key, !getBoolean(key));
    }
}
