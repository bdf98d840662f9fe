package libs.common.utils;

import android.content.Intent;
import android.net.Uri;

public final class StoreUtils {

    private StoreUtils() {}

    public static String getAppUrl() {

        return "https://play.google.com/store/apps/details?id=" + ResourceUtils.App.getContext().getPackageName();
    }

    /** Opens the app's page in the store app, or on the web where there is no store app. */
    public static void openAppPage() {

        Uri market = Uri.parse("market://details?id=" + ResourceUtils.App.getContext().getPackageName());

        if (!IntentUtils.start(new Intent(Intent.ACTION_VIEW, market))) {
            IntentUtils.openUrl(getAppUrl());
        }
    }
}
