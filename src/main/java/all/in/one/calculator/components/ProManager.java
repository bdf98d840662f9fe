/*
 * A single shared instance hands the purchase to Billing's purchase flow for the given activity.
 */
package all.in.one.calculator.components;

import android.app.Activity;

/** Buying the pro version, through billing. */
public final class ProManager {

    private static final ProManager instance = new ProManager();

    private ProManager() {}

    public static ProManager getInstance() {

        return instance;
    }

    public void purchase(Activity activity) {

        Billing.getInstance().launchPurchaseFlow(activity);
    }
}
