package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad library's full-screen ad. No ad network is reached: a load gives a blank ad
 * at once (onAdLoaded), and showing it closes it at once (onAdClosed).
 */
public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored; the library's loadAd throws IllegalStateException unless this is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void show() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
