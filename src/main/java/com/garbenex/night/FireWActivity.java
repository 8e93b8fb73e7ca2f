/*
 * Shows a FireView and, while resumed, runs a NoiseMonitorThread that reads the microphone into
 * the static fireLevel the view draws. Every resume starts a fresh thread. onPause clears that
 * thread's running flag and releases its player, so no thread or sound outlives the screen.
 */
package com.garbenex.night;

import android.app.Activity;
import android.os.Bundle;

/**
 * Blow into the microphone to grow the fire: a NoiseMonitorThread turns the microphone into
 * fireLevel while the screen is in front, and a FireView draws it.
 */
public class FireWActivity extends Activity {

	/** 0..84, written by NoiseMonitorThread and read by FireView. */
	public static float fireLevel;
	/** Set by NoiseMonitorThread on a loud frame. */
	static int fireCounter;

	/**
	 * Package-private so tests can join the thread; it is replaced on every resume.
	 */
	NoiseMonitorThread noiseMonitor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FireView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A thread runs once, so each return to the front gets a new one.
		noiseMonitor = new NoiseMonitorThread(this);
		noiseMonitor.start();
	}

	@Override
	protected void onPause() {
		// onResume always runs before onPause, so the current thread is set here.
		noiseMonitor.running = false;
		noiseMonitor.releasePlayer();
		super.onPause();
	}
}
