/*
 * Keeps start-up state and small device checks in the app's default preferences. init must run
 * once per process before isReturningUser: it copies lastStart into previousStart and stamps
 * lastStart with the current time, so isReturningUser measures from the start before this one. The
 * static started flag guards that shift; tests clear it so each start behaves like a new process.
 * openApp uses isInstalled to choose between a launch intent and a store page, and
 * canShowInterstitial reports whether an active network is connected.
 */
package com.garbenex.night;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Start-up and ad helpers. Flags and start times live in the app's default preferences, the file
 * PrefsHelper reads.
 */
public final class AppStartHelper {

	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	/**
	 * Package-private so tests can clear it and make init record another start.
	 */
	static boolean started;

	private AppStartHelper() {
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// commit writes before returning, so a read straight after sees the new value.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Throws NameNotFoundException for a package that is not on the device, which turns
			// into false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens the app when it is installed, else its store page. */
	public static void openApp(Activity activity, String packageName) {
		// An installed package can still have no launcher activity, in which case the launch
		// intent is null and the store page is used.
		Intent intent = isInstalled(activity, packageName)
				? activity.getPackageManager().getLaunchIntentForPackage(packageName) : null;
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		}
		activity.startActivity(intent);
	}

	/** Records this start of the app, once per process; the previous start's time is kept. */
	public static void init(Context context) {
		// A second call in the same process would otherwise shift this start into previousStart,
		// and isReturningUser would then measure from a moment ago.
		if (started) {
			return;
		}
		started = true;
		SharedPreferences prefs = prefs(context);
		// The old lastStart is read before it is overwritten; it is 0 on the first launch.
		// Example: lastStart two days ago becomes previousStart, and lastStart becomes now.
		prefs.edit().putLong("previousStart", prefs.getLong("lastStart", 0))
				.putLong("lastStart", System.currentTimeMillis()).commit();
	}

	/** True when the start before this one was at least a day ago. */
	public static boolean isReturningUser(Context context) {
		long previous = prefs(context).getLong("previousStart", 0);
		// A previous value of 0 means a first launch, which gives false. Example: previous = now −
		// 2 days gives a difference of 172,800,000, which is at least 86,400,000, so true.
		return previous > 0 && System.currentTimeMillis() - previous >= DAY_MILLIS;
	}

	public static boolean canShowInterstitial(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which gives false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
