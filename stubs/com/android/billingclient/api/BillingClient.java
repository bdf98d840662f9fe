/*
 * Stand-in for the Play Billing Library's BillingClient (com.android.billingclient:billing 1.x), the store's
 * billing service, which no registry serves here. It answers as the store does for a user who has not paid:
 * it connects, owns no purchase, and a launched purchase flow ends without a purchase (the user cancelled).
 * Only a test's own call to givePurchase gives it a purchase; takePurchases takes them away.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    private static final List<Purchase> owned = new ArrayList<>();
    private static BillingFlowParams launchedFlow;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {

        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {

        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {

        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {

        launchedFlow = params;
        listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {

        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(owned));
    }

    /** A test's own call: the store owns a purchase of the product from now on. */
    public static void givePurchase(String sku) {

        owned.add(new Purchase(sku));
    }

    /** A test's own call: the store owns no purchase from now on. */
    public static void takePurchases() {

        owned.clear();
    }

    /** A test's own call: the purchase flow launched last since the previous call, or null. */
    public static BillingFlowParams takeLaunchedFlow() {

        BillingFlowParams flow = launchedFlow;
        launchedFlow = null;
        return flow;
    }

    public @interface BillingResponse {

        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
    }

    public @interface SkuType {

        String INAPP = "inapp";
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {

            this.listener = listener;
            return this;
        }

        public BillingClient build() {

            return new BillingClient(listener);
        }
    }
}
