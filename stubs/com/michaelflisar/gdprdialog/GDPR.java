/*
 * Stand-in for the GDPR consent dialog of com.michaelflisar.gdprdialog (GDPRDialog), which no registry
 * serves here. It keeps the user's answer in its own preferences and asks, in a plain dialog, whether
 * ads may be personalized; the activity hears of the answer through IGDPRCallback.
 */
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

public class GDPR {

    public interface IGDPRCallback {

        void onConsentNeedsToBeRequested(GDPRPreperationData data);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);
    }

    private static final GDPR instance = new GDPR();

    private SharedPreferences preferences;

    public static GDPR getInstance() {

        return instance;
    }

    public GDPR init(Context context) {

        preferences = context.getApplicationContext().getSharedPreferences("gdpr", Context.MODE_PRIVATE);
        return this;
    }

    public GDPRConsentState getConsentState() {

        return new GDPRConsentState(GDPRConsent.valueOf(preferences.getString("consent", GDPRConsent.UNKNOWN.name())));
    }

    /** Asks the activity to request consent when the user has not answered yet, else gives it the answer. */
    public <T extends AppCompatActivity & IGDPRCallback> void checkIfNeedsToBeShown(T activity) {

        GDPRConsentState state = getConsentState();

        if (state.getConsent() == GDPRConsent.UNKNOWN) {
            activity.onConsentNeedsToBeRequested(new GDPRPreperationData());
        } else {
            activity.onConsentInfoUpdate(state, false);
        }
    }

    public <T extends AppCompatActivity & IGDPRCallback> void showDialog(final T activity) {

        new AlertDialog.Builder(activity)
                .setTitle("Ads and your data")
                .setMessage("The app shows ads. May they be personalized to your interests?")
                .setPositiveButton("Personalized ads", (dialog, which) -> setConsent(activity, GDPRConsent.PERSONAL_CONSENT))
                .setNegativeButton("Non-personalized ads", (dialog, which) -> setConsent(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY))
                .setCancelable(false)
                .show();
    }

    private void setConsent(IGDPRCallback callback, GDPRConsent consent) {

        preferences.edit().putString("consent", consent.name()).apply();
        callback.onConsentInfoUpdate(new GDPRConsentState(consent), true);
    }
}
