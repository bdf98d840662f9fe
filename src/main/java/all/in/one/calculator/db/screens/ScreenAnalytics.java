/*
 * Each method writes one line under the tag "Analytics" through ErrorLogger: the opened screen's
 * id, or how many screens a category or the favorites list showed.
 */
package all.in.one.calculator.db.screens;

import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.db.screens.records.ScreenRecord;

import java.util.List;

import libs.common.logging.ErrorLogger;

/** Analytics of the screen lists. No analytics service is built here: the events are logged locally. */
public final class ScreenAnalytics {

    private static final String TAG = "Analytics";

    private ScreenAnalytics() {}

    public static void trackClick(ScreenItem screen) {

        ErrorLogger.getInstance().log(TAG, "Screen opened: " + screen.getId());
    }

    public static void trackCategory(List<ScreenRecord> screens) {

        // An empty list logs a count of 0; a null list throws when its size is read.
        ErrorLogger.getInstance().log(TAG, "Category shown with " + screens.size() + " screens");
    }

    public static void trackFavorites(List<ScreenRecord> screens) {

        ErrorLogger.getInstance().log(TAG, "Favorites shown with " + screens.size() + " screens");
    }
}
