// Stand-in for the analytics session tracker: no analytics service here, so each session of an
// activity is only logged as it starts and ends.
package com.garbenex.night;

import android.app.Activity;
import android.util.Log;

public final class ActivityTracker {

	private ActivityTracker() {
	}

	public static void onResume(Activity activity) {
		Log.i("ActivityTracker", "session start: " + activity.getClass().getName());
	}

	public static void onPause(Activity activity) {
		Log.i("ActivityTracker", "session end: " + activity.getClass().getName());
	}
}
