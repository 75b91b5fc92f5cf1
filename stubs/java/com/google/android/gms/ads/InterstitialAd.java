/*
 * Stand-in for the Google Mobile Ads SDK 19 (com.google.android.gms.ads), an ad service that is
 * not rebuilt here: only the members the app calls. An interstitial's load ends in onAdFailedToLoad
 * with "no fill"; a banner's load does nothing (the app gives it no listener) and it stays empty.
 * Nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers later, on the main thread, to the listener set by then: there is no ad to fill. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
