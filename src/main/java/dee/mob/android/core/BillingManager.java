/*
 * Wraps one Play Billing client for the two subscription products named below. init builds the
 * client and connects. A successful setup loads product details into skuDetailsMap, and purchase
 * starts the billing flow from those details. The billing library reports the outcome to
 * onPurchasesUpdated, which checks each purchase in handlePurchase, acknowledging it when needed,
 * and tells every registered PurchaseCallback. isSubscribed asks the client for owned
 * subscriptions and keeps a positive answer in a flag. Until init has run, isSubscribed returns
 * false and purchase and fetchSkuDetails do nothing.
 */
package dee.mob.android.core;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.translator.voice.android.R;

import app.log.Logger;

import dee.mob.android.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    private static BillingManager INSTANCE = new BillingManager();
    private BillingClient billingClient;
    /**
     * Connection listener: after a successful setup it loads product details, and after a
     * disconnect it passes itself to a new startConnection, so it keeps reconnecting each time the
     * service drops.
     */
    private BillingClientStateListener purchaseListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // Only response code 0 (OK) starts the detail query; after any other setup result the
            // map stays empty and purchase does nothing.
            if (billingResult.getResponseCode() == 0) {
                querySkuDetails();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            if (billingClient != null) {
                billingClient.startConnection(purchaseListener);
            }
        }
    };
    public static final String SKU_WEEKLY = "sku.vip.weekly.1.99";
    public static final String SKU_QUARTER = "sku.vip.quarterly.12.99";
    /**
     * Product id to details, filled only by querySkuDetails; purchase looks up the same id strings
     * that the query asked for.
     */
    private HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Only isSubscribed sets this, and nothing in this class sets it back to false, so once true
     * every later isSubscribed call returns true without asking the client.
     */
    private boolean subscribed;
    /**
     * Every registered callback receives every success and failure notice, in the order the
     * callbacks were added.
     */
    private ArrayList<PurchaseCallback> callbacks = new ArrayList<>();

    private void notifyFailure() {
        for (PurchaseCallback callback : callbacks) {
            callback.onPurchaseFailed();
        }
    }

    private void notifySuccess() {
        for (PurchaseCallback callback : callbacks) {
            callback.onPurchaseSucceeded();
        }
    }

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fills skuDetailsMap, keyed by getSku() of each entry, which purchase depends on. Until this
     * answers, purchase finds no details and does nothing.
     */
    private void querySkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_QUARTER);
        skuList.add(SKU_WEEKLY);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType("subs");
        // The answer arrives later on the listener; a non-zero code or a null list leaves the map
        // as it was, and a repeated id replaces the older entry.
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                Logger.e("查询:" + billingResult.getResponseCode() + skuDetailsList);
                if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                    for (SkuDetails details : skuDetailsList) {
                        String key = details.getSku();
                        skuDetailsMap.put(key, details);
                        Logger.e(details.getOriginalJson());
                    }
                }
            }
        });
    }

    /**
     * The manager registers itself as the purchases listener, so results of launchBillingFlow come
     * back to onPurchasesUpdated; connection setup then runs through purchaseListener.
     */
    public void init(Context context) {
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.setListener(this);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        billingClient.startConnection(purchaseListener);
    }


    public void removeCallback(PurchaseCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Checks the cached flag first, then makes a synchronous queryPurchases call for
     * subscriptions; the first matching purchase in state 1 decides the answer. Example: an
     * acknowledged weekly purchase in state 1 sets the flag and returns true, while a purchase in
     * any other state is skipped and the loop goes on to the next one.
     */
    public boolean isSubscribed() {
        if (subscribed) {
            return true;
        }
        if (billingClient == null) {
            return false;
        }
        Purchase.PurchasesResult subList = billingClient.queryPurchases("subs");
        if (subList.getResponseCode() == 0) {
            List<Purchase> list = subList.getPurchasesList();
            if (list != null) {
                for (Purchase purchase : list) {
                    // Only the first product id of each purchase is compared, and state 1 is
                    // PURCHASED, so pending purchases never count.
                    if ((SKU_QUARTER.equals(purchase.getSkus().get(0)) || SKU_WEEKLY.equals(purchase.getSkus().get(0))) && purchase.getPurchaseState() == 1) {
                        // When isAcknowledged() is false, an acknowledgement is sent and this call
                        // still returns false. subscribed is set only on a call where it is true.
                        if (purchase.isAcknowledged() == false) {
                            AcknowledgePurchaseParams.Builder acknowledgePurchaseParamsBuilder = AcknowledgePurchaseParams.newBuilder();
                            acknowledgePurchaseParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
                            AcknowledgePurchaseParams acknowledgePurchaseParams = acknowledgePurchaseParamsBuilder.build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
                                    if (result.getResponseCode() == 0) {
                                        // A successful acknowledgement only shows this toast; the
                                        // flag is left for a later isSubscribed call to set.
                                        Toast.makeText(AppContext.getInstance(),"Congratulations! Your subscription is successful.",Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            return false;
                        }
                        subscribed = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The toast does not end the method: the lookup and billing flow below still run. If the id
     * has no details, because the query has not answered or the id was not queried, nothing
     * happens and no callback fires. Code 0 only means the flow opened; the outcome then comes
     * through onPurchasesUpdated.
     */
    public void purchase(Activity activity, String sku) {
        if(isSubscribed()){
            Toast.makeText(activity,R.string.toast_vip_subs_status_duplicated,Toast.LENGTH_LONG).show();
        }
        SkuDetails skuDetails = skuDetailsMap.get(sku);
        if (skuDetails != null) {
            BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
            flowParamsBuilder.setSkuDetails(skuDetails);
            BillingFlowParams params = flowParamsBuilder.build();
            int responseCode = billingClient.launchBillingFlow(activity, params).getResponseCode();
            if (responseCode != 0) {
                //购买失败
                notifyFailure();
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A non-zero code, user cancellation included, or a null list gives one failure notice.
        // With code 0, each purchase is handled separately, so two purchases can give two notices,
        // and an empty list gives none.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // 处理每个订阅
                handlePurchase(purchase);
            }
        } else {
            notifyFailure();
        }
    }

    /**
     * Success waits for an acknowledgement response with code 0; a purchase in any state other
     * than 1, pending included, fails at once.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder acknowledgePurchaseParamsBuilder = AcknowledgePurchaseParams.newBuilder();
                acknowledgePurchaseParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams acknowledgePurchaseParams = acknowledgePurchaseParamsBuilder.build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
                        if (result.getResponseCode() == 0) {
                            notifySuccess();
                        } else {
                            notifyFailure();
                        }
                    }
                });
            } else {
                // An already acknowledged purchase reports success at once, with no
                // acknowledgement call.
                notifySuccess();
            }
        } else {
            // purchase is not purchased
            notifyFailure();
        }
    }

    /**
     * contains compares with equals, so adding the same callback twice stores it once and a single
     * removeCallback removes it.
     */
    public void addCallback(PurchaseCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Separate from skuDetailsMap and leaves it unchanged: it queries one id and passes only the
     * first entry. The listener is not called on an error code, a null or empty list, or a missing
     * client, so callers cannot tell a failure from no answer.
     */
    public void fetchSkuDetails(String sku, SkuDetailsListener listener) {
        if (billingClient == null) {
            return;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        params.setSkusList(skuList);
        params.setType("subs");

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> list) {
                if (result.getResponseCode() == 0 && list != null && !list.isEmpty()) {
                    listener.onSkuDetails(list.get(0));
                }
            }
        });
    }

    public interface PurchaseCallback {
        void onPurchaseFailed();

        void onPurchaseSucceeded();
    }

    public interface SkuDetailsListener {
        void onSkuDetails(SkuDetails details);
    }
}
