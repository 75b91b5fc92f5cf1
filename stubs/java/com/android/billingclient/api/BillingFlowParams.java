/*
 * Stand-in for Google Play Billing 4.0 (com.android.billingclient:billing), a billing service that
 * is not rebuilt here: only the members the app calls. It connects, owns no purchase, gives prices
 * from its own table and refuses every billing flow, so the user stays unpaid. Only test code can
 * give it a purchase (BillingClient.OWNED is package-private).
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
