// Stand-in for the ad service's interstitial (the service is not rebuilt here; there is no network):
// loadAd makes an ad ready at once, and show() uses it up and reports it closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public boolean isLoading() {
		return false;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void loadAd(AdRequest adRequest) {
		mLoaded = true;
	}

	public void show() {
		mLoaded = false;
		if (mAdListener != null) {
			// The real interstitial calls this only once the user dismisses the ad.
			mAdListener.onAdClosed();
		}
	}
}
