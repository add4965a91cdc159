// Stand-in for Google's Mobile Ads SDK (not served here): what an ad reports after loadAd.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
