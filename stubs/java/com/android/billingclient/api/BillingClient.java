/*
 * Stand-in for Google Play Billing 4.0 (com.android.billingclient:billing), a billing service that
 * is not rebuilt here: only the members the app calls. It connects, owns no purchase, gives prices
 * from its own table and refuses every billing flow, so the user stays unpaid. Only test code can
 * give it a purchase (BillingClient.OWNED is package-private).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    /** Purchases the account owns; empty unless a test adds one. */
    static final List<Purchase> OWNED = Collections.synchronizedList(new ArrayList<Purchase>());
    private static final Map<String, String> PRICES = new HashMap<>();

    static {
        PRICES.put("sku.vip.weekly.1.99", "€1.99");
        PRICES.put("sku.vip.quarterly.12.99", "€12.99");
        PRICES.put("sku.subs.weekly.pro_1.99", "€1.99");
        PRICES.put("sku.subs.monthly.pro_4.99", "€4.99");
        PRICES.put("sku.subs.quarterly.pro_9.99", "€9.99");
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        handler.post(() -> listener.onBillingSetupFinished(new BillingResult(OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (PRICES.containsKey(sku)) {
                found.add(new SkuDetails(sku, params.type, PRICES.get(sku)));
            }
        }
        handler.post(() -> listener.onSkuDetailsResponse(new BillingResult(OK), found));
    }

    public Purchase.PurchasesResult queryPurchases(String type) {
        return new Purchase.PurchasesResult(new BillingResult(OK), new ArrayList<>(OWNED));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                }
            }
        }
        handler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(OK)));
    }

    /** No payment can be made here: the flow is refused and nothing is bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BILLING_UNAVAILABLE);
    }

    public static class Builder {
        /** No flow ever completes here, so there is never an update to deliver. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
