package all.in.one.calculator.helpers;

import all.in.one.calculator.R;

import android.app.Activity;

import libs.common.utils.IntentUtils;
import libs.common.utils.StoreUtils;

/** Invitations to the app. */
public final class ShareUtils {

    private ShareUtils() {}

    /** Sends friends a message with the app's store link, in the app the user chooses. */
    public static void invite(Activity activity) {
        IntentUtils.Share.send(activity.getString(R.string.settings_invite),
                activity.getString(R.string.settings_invite_subject),
                activity.getString(R.string.settings_invite_message) + "\n" + StoreUtils.getAppUrl());
    }
}
