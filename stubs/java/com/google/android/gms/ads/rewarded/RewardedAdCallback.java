/*
 * Stand-in for the Google Mobile Ads SDK 19 (com.google.android.gms.ads), an ad service that is
 * not rebuilt here: only the members the app calls. An interstitial's load ends in onAdFailedToLoad
 * with "no fill"; a banner's load does nothing (the app gives it no listener) and it stays empty.
 * Nothing is ever loaded or shown.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
}
