// Stand-in for the ad SDK's banner sizes (the SDK is not served here): the full width, 50dp high.
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * Fixed at 50dp here, unlike the SDK's smart banner, whose height follows the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
