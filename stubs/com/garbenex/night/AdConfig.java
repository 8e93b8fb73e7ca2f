// Stand-in for the app's ad manager, which drives the ad service: no ad service here, so it
// schedules nothing. It keeps what MainActivity hands it and the live manager that the static
// onPause and onDestroy act on.
package com.garbenex.night;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AdConfig {

	public static String appId;
	public static String adUnitPrefix = "ca-app-pub-0000000000000000";

	static AdConfig live;

	public final Handler handler = new Handler(Looper.getMainLooper());
	public boolean paused;
	/** True on a first launch or for neither case, false for a returning user. */
	final boolean newUser;

	public AdConfig(Context context, boolean newUser) {
		this.newUser = newUser;
		live = this;
		Log.i("AdConfig", "ad manager for " + context.getPackageName() + ", new user: " + newUser);
	}

	public static void onPause() {
		if (live != null) {
			live.paused = true;
		}
	}

	public static void onDestroy() {
		if (live != null) {
			live.handler.removeCallbacksAndMessages(null);
			live = null;
		}
	}
}
