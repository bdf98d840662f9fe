/*
 * Stand-in for the Play Billing Library's BillingFlowParams (com.android.billingclient:billing 1.x), which no
 * registry serves here: the product a purchase flow is launched for.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    private final String sku;

    private BillingFlowParams(String sku) {

        this.sku = sku;
    }

    public static Builder newBuilder() {

        return new Builder();
    }

    public String getSku() {

        return sku;
    }

    public static class Builder {

        private String sku;

        public Builder setSku(String sku) {

            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {

            return this;
        }

        public BillingFlowParams build() {

            return new BillingFlowParams(sku);
        }
    }
}
