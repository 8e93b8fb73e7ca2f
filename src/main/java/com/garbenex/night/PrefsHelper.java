/*
 * Gives static access to the app's default SharedPreferences. The constructor stores the context
 * and preferences in static fields that every getter and setter reads, so an instance must exist
 * before any static call. Defaults are true for both flags, 1 for the timeout index and 150 for
 * the custom count. Setters commit synchronously.
 */
package com.garbenex.night;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper{
	static SharedPreferences prefs;
	private static Context context;
	
	public PrefsHelper(Context context) {
		this.context=context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean isTransparent() {
		return prefs.getBoolean("KeyTransparent", true);
	}
	

	public static int getTimeoutNum() {
		return prefs.getInt("KeyTimeoutNum", 150);
	}
	
	public static int getTimeout(){
		return prefs.getInt("KeyTimeout", 1);
	}

	public static boolean isSound(){
		return prefs.getBoolean("KeySound", true);
	}

	public static void setTransparent(boolean transparent) {
		prefs.edit().putBoolean("KeyTransparent", transparent).commit();
	}

	public static void setSound(boolean sound) {
		prefs.edit().putBoolean("KeySound", sound).commit();
	}

	public static void setTimeout(int timeout) {
		prefs.edit().putInt("KeyTimeout", timeout).commit();
	}

	public static void setTimeoutNum(int timeoutNum) {
		prefs.edit().putInt("KeyTimeoutNum", timeoutNum).commit();
	}
}
