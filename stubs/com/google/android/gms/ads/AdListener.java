// Stand-in for the ad SDK's listener (the SDK is not served here): only the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
