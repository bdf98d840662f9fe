package all.in.one.calculator.components;

import libs.common.logging.ErrorLogger;

/** The program's analytics events. No analytics service is built here: the events are logged locally. */
public final class EventTracker {

    private static final String TAG = "Analytics";

    private EventTracker() {}

    public static void logScreen(String screen) {

        ErrorLogger.getInstance().log(TAG, "Screen viewed: " + screen);
    }

    public static void logShare() {

        ErrorLogger.getInstance().log(TAG, "App shared");
    }
}
