/*
 * Res looks up the current activity through ActivityTracker on every call, so its results follow
 * that activity's theme, or the application's when there is none. Attributes uses the context it
 * is given, while App and Toasts always use the application.
 */
package libs.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import libs.common.application.CommonApplication;
import libs.common.ui.tracking.ActivityTracker;

/** The program's resources, read through the current activity's theme where there is one. */
public final class ResourceUtils {

    private ResourceUtils() {}

    private static Context context() {

        // Looked up anew each time, so results change as the current activity changes.
        return ActivityTracker.getInstance().getContext();
    }

    public static final class Res {

        public static String getString(int res) {

            return context().getString(res);
        }

        public static Drawable getDrawable(int res) {

            return ContextCompat.getDrawable(context(), res);
        }

        public static int getColor(int res) {

            return ContextCompat.getColor(context(), res);
        }

        public static float getDimension(int res) {

            return context().getResources().getDimension(res);
        }
    }

    public static final class Attributes {

        public static int getColor(Context context, int attrRes) {

            // The attribute is resolved against the given context's theme; it is the only one
            // asked for, hence index 0.
            TypedArray values = context.obtainStyledAttributes(new int[]{attrRes});

            try {
                // Gives 0 when the theme does not define the attribute.
                return values.getColor(0, 0);
            } finally {
                // Recycled in finally, so the array is returned even if reading it throws.
                values.recycle();
            }
        }
    }

    public static final class App {

        public static Context getContext() {

            return CommonApplication.getInstance();
        }

        public static String getVersion() {

            try {
                return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // An empty string stands for a package the manager cannot find.
                return "";
            }
        }
    }

    public static final class Toasts {

        public static void show(int stringRes) {

            // The application context lets a toast show with no activity in front.
            Toast.makeText(App.getContext(), stringRes, Toast.LENGTH_SHORT).show();
        }
    }
}
