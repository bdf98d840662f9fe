/*
 * Stand-in for the Play Billing Library's Purchase (com.android.billingclient:billing 1.x), which no registry
 * serves here: a product the store owns for the user, and the answer to a query of the owned purchases.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String sku;

    Purchase(String sku) {

        this.sku = sku;
    }

    public String getSku() {

        return sku;
    }

    public static class PurchasesResult {

        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {

            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {

            return responseCode;
        }

        public List<Purchase> getPurchasesList() {

            return purchases;
        }
    }
}
