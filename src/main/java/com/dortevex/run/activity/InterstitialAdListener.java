/*
 * Drives GameOverActivity's interstitial ad: it is shown once it loads while ads are enabled, and
 * load failures are ignored.
 */
package com.dortevex.run.activity;

import com.dortevex.run.DangerRunApplication;
import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

	final GameOverActivity activity;

	InterstitialAdListener(GameOverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		if (DangerRunApplication.adsEnabled) {
			activity.interstitialAd.show();
		}
	}
	
	// do nothing here
	@Override
	public void onAdFailedToLoad(int errorCode) {}
	
	@Override
	public void onAdClosed() {
		// Clearing adsEnabled here stops any later load reaching this listener from showing an ad.
		DangerRunApplication.firstRun = false;
		DangerRunApplication.adsEnabled = false;
	}
}
