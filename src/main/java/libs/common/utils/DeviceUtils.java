/*
 * Versions compares SDK_INT with API levels. Keyboard hides the soft input for the focused view.
 * Screen reads metrics and configuration from Resources.getSystem(), so none of its methods need a
 * context.
 */
package libs.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class DeviceUtils {

    private DeviceUtils() {}

    public static final class Versions {

        /**
         * sdk is an API level such as Build.VERSION_CODES.O.
         */
        public static boolean isAtLeast(int sdk) {

            return Build.VERSION.SDK_INT >= sdk;
        }

        public static boolean hasStatusBarColor() {

            return isAtLeast(Build.VERSION_CODES.LOLLIPOP);
        }

        public static boolean hasTransitions() {

            return isAtLeast(Build.VERSION_CODES.LOLLIPOP);
        }

        public static boolean supportsTinting() {

            return isAtLeast(Build.VERSION_CODES.LOLLIPOP);
        }

        public static boolean isRecent() {

            return isAtLeast(Build.VERSION_CODES.N);
        }

        public static boolean supportsDirectPin() {

            return isAtLeast(Build.VERSION_CODES.O);
        }
    }

    public static final class Keyboard {

        public static void hide(Activity activity) {

            // A null activity or one with no focused view is skipped.
            View focus = activity == null ? null : activity.getCurrentFocus();

            if (focus != null) {
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static final class Screen {

        private static DisplayMetrics metrics() {

            return Resources.getSystem().getDisplayMetrics();
        }

        private static Configuration configuration() {

            return Resources.getSystem().getConfiguration();
        }

        /** A narrow screen: less than 360 dp on its shorter side. */
        public static boolean isCompact() {

            return configuration().smallestScreenWidthDp < 360;
        }

        public static boolean isTablet() {

            // From 360 to 599 dp a screen is neither compact nor tablet; isPhone is simply not
            // tablet, so compact screens are phones too.
            return configuration().smallestScreenWidthDp >= 600;
        }

        public static boolean isPhone() {

            return !isTablet();
        }

        public static boolean isLandscape() {

            return configuration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        public static int getWidth() {

            return metrics().widthPixels;
        }

        public static int getHeight() {

            return metrics().heightPixels;
        }

        public static int dpToPx(int dp) {

            // Rounds to the nearest pixel; e.g. 10 dp at density 2.625 is 26.25, giving 26.
            return Math.round(dp * metrics().density);
        }

        public static int pxToDp(int px) {

            // e.g. 100 px at density 2.625 is 38.1, giving 38, and 38 dp converts back to 100 px.
            return Math.round(px / metrics().density);
        }

        /** Changes whenever the screen's orientation or size does. */
        public static long configStamp() {

            Configuration configuration = configuration();

            // Orientation sits from bit 32 up, width in bits 16 to 31 and height in the low 16
            // bits; e.g. portrait (1) at 411 by 731 dp gives 4321903323. The fields stay apart
            // while width and height are below 65536 dp.
            return ((long) configuration.orientation << 32) | ((long) configuration.screenWidthDp << 16) | configuration.screenHeightDp;
        }
    }
}
