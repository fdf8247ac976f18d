package com.google.android.gms.ads;

/**
 * Stand-in for the ad library's listener: InterstitialAd calls these as its ad loads and closes.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
