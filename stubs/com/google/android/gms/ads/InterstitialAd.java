// Stand-in for the ad SDK's full-screen ad (the SDK and the ad service can't be had here): loadAd
// loads a blank ad at once; show() closes it at once, after which it is no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * No ad unit id needed here; the SDK throws IllegalStateException without one.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		if (adListener != null) {
			adListener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}
}
