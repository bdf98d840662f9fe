/*
 * Stand-in for the Play Billing Library's BillingClientStateListener (com.android.billingclient:billing 1.x),
 * which no registry serves here: the answer to a connection to the store.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
