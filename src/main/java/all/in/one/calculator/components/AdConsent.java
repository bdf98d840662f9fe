package all.in.one.calculator.components;

import all.in.one.calculator.ui.activities.base.AdActivity;

import android.app.Activity;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

/** The user's consent to personalized ads (GDPR), asked through the consent dialog. */
public final class AdConsent {

    private static boolean personalized;

    private AdConsent() {}

    /** Asks for consent when the user has not answered yet; else the activity hears the answer kept. */
    public static void init(Activity activity) {

        GDPR.getInstance().init(activity);

        if (!AppState.current.isPremium()) {
            GDPR.getInstance().checkIfNeedsToBeShown((AdActivity) activity);
        }
    }

    public static void applyConsentInfo(Activity activity, GDPRPreperationData data) {

        show((AdActivity) activity);
    }

    public static void setPersonalized(boolean personalized) {

        AdConsent.personalized = personalized;
    }

    /** Consent is asked wherever the user is: nothing here finds out the user's location. */
    public static boolean isRequired() {

        return true;
    }

    public static boolean isGranted() {

        return personalized;
    }

    public static void show(AdActivity activity) {

        GDPR.getInstance().showDialog(activity);
    }
}
