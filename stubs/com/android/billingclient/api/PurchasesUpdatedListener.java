/*
 * Stand-in for the Play Billing Library's PurchasesUpdatedListener (com.android.billingclient:billing 1.x),
 * which no registry serves here: the answer of a purchase flow.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
