/*
 * Every launch goes through start, which takes its context from ActivityTracker, so it uses the
 * current activity when there is one. openUrl and Share.send only build the intent.
 */
package libs.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import libs.common.logging.ErrorLogger;
import libs.common.ui.tracking.ActivityTracker;

public final class IntentUtils {

    private static final String TAG = "IntentUtils";

    private IntentUtils() {}

    public static void openUrl(String url) {

        // openUrl ignores start's result, so an address nothing can open is only logged.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Starts the intent from the current activity; false when nothing can handle it. */
    public static boolean start(Intent intent) {

        Context context = ActivityTracker.getInstance().getContext();

        if (!(context instanceof Activity)) {
            // A non-activity context, e.g. the application, needs FLAG_ACTIVITY_NEW_TASK to start
            // an activity; the flag is added to the caller's own intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught, and it is logged at WARN; other failures
            // propagate.
            ErrorLogger.getInstance().warn(TAG, "No activity for " + intent);
            return false;
        }
    }

    public static final class Share {

        public static void send(String title, String subject, String text) {

            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, subject)
                    .putExtra(Intent.EXTRA_TEXT, text);

            // The chooser intent is the one started, so any new-task flag is set on it.
            start(Intent.createChooser(intent, title));
        }
    }
}
