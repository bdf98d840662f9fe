package libs.common.debug;

import libs.common.logging.ErrorLogger;

/**
 * Checks of the program's invariants, and reports of what went wrong. A failed check throws in
 * strict mode and is reported otherwise.
 */
public final class Checks {

    private static final String TAG = "Checks";
    /**
     * False until setStrictMode(true), so failed checks are only reported by default.
     */
    private static boolean strictMode;

    private Checks() {}

    public static void setStrictMode(boolean strict) {

        strictMode = strict;
    }

    public static void check(boolean condition, String message) {

        if (!condition) {
            fail(message);
        }
    }

    public static void checkNotNull(Object object) {

        if (object == null) {
            fail("Unexpected null value");
        }
    }

    /**
     * Never throws, even in strict mode. Only check and checkNotNull go through fail.
     */
    public static void report(String message) {

        ErrorLogger.getInstance().report(TAG, message);
    }

    public static void log(String message) {

        ErrorLogger.getInstance().log(TAG, message);
    }

    private static void fail(String message) {

        if (strictMode) {
            // In strict mode the failure throws and is not reported.
            throw new IllegalStateException(message);
        }

        report(message);
    }
}
