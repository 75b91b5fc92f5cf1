package dee.mob.android.core;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.log.Logger;

import dee.mob.android.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that keeps at most one loaded interstitial queued and does no ad work at all while the
 * user is subscribed.
 */
public class AdManager {

    private static AdManager instance = new AdManager();

    private List<InterstitialAd> ads = new ArrayList<>();

    private int clickCount;
    private long lastShownTime;

    public static AdManager getInstance() {
        return instance;
    }

    public void showAd() {
        if (BillingManager.getInstance().isSubscribed()) {
            return;
        }
        // A show requested within 15000 ms of the last one is dropped, not deferred.
        if (System.currentTimeMillis() - lastShownTime < 15000) {
            Logger.e("广告时间太短,忽略");
            return;
        }
        if (ads.size() > 0) {
            InterstitialAd ad = ads.get(0);
            if (ad.isLoaded()) {
                // The timestamp is set before showing, so the 15-second window counts from this
                // attempt.
                lastShownTime=System.currentTimeMillis();
                ad.show();
                // This listener replaces the one set in loadAd. When onAdClosed() runs, the shown ad leaves
                // the queue and a new load starts.
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        ads.remove(ad);
                        loadAd();
                    }
                });
            }
        } else {
            loadAd();
        }
    }

    public static void initialize(Activity activity) {
        MobileAds.initialize(activity);
    }

    public void loadAd() {
        if (BillingManager.getInstance().isSubscribed()) {
            return;
        }
        // Only one ad is held at a time. This guard also makes the reload called from onAdLoaded() return
        // at once once an ad is queued.
        if (ads.size() >= 1) {
            return;
        }
        final InterstitialAd ad = new InterstitialAd(AppContext.getInstance());
        // alternate between the two ad units on each load
        clickCount++;
        if (clickCount % 2 == 0) {
            ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        } else {
            ad.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        }
        ad.loadAd(new AdRequest.Builder().build());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Logger.e("onAdFailedToLoad:" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is queued before loadAd is called again, so the size guard above stops a
                // further load.
                ads.add(ad);
                loadAd();
            }
        });

    }


}
