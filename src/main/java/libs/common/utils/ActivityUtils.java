/*
 * Static checks built on one another: Checker.isActive relies on ActivityChecker.isValid for the
 * fragment's host activity. Views turns a view's position into screen bounds and tests its layout
 * direction and touch points.
 */
package libs.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

public final class ActivityUtils {

    private ActivityUtils() {}

    public static final class ActivityChecker {

        public static boolean isValid(Activity activity) {

            // Null-safe; a finishing or destroyed activity is invalid.
            return activity != null && !activity.isFinishing() && !activity.isDestroyed();
        }

        public static boolean isInMultiWindowMode(Activity activity) {

            // The && short-circuits, so releases before API 24, which lack isInMultiWindowMode,
            // never call it.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null && activity.isInMultiWindowMode();
        }
    }

    public static final class Checker {

        public static boolean isActive(Fragment fragment) {

            // The fragment must be attached and not being removed, and its host activity must be
            // valid.
            return fragment != null && fragment.isAdded() && !fragment.isRemoving()
                    && ActivityChecker.isValid(fragment.getActivity());
        }
    }

    public static final class Views {

        public static Rect getScreenBounds(View view) {

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // E.g. a view at (100, 200) on screen, 50 by 30 px, gives Rect(100, 200, 150, 230).
            return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }

        public static boolean isRtl(View view) {

            return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        }

        public static boolean isInside(View view, MotionEvent event) {

            // Takes the event's coordinates as relative to the view, as they are when the view
            // receives it; points on either edge count as inside.
            return event.getX() >= 0 && event.getX() <= view.getWidth() && event.getY() >= 0 && event.getY() <= view.getHeight();
        }
    }
}
