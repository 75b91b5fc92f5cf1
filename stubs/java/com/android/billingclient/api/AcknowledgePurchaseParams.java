/*
 * Stand-in for Google Play Billing 4.0 (com.android.billingclient:billing), a billing service that
 * is not rebuilt here: only the members the app calls. It connects, owns no purchase, gives prices
 * from its own table and refuses every billing flow, so the user stays unpaid. Only test code can
 * give it a purchase (BillingClient.OWNED is package-private).
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
