/*
 * Shows a FireView with the shared FireWActivity.fireLevel at 0 on every resume, then posts
 * startFire after the delay chosen in the settings. startFire sets the level to 84 and, when sound
 * is on, plays the firewind clip. onPause cancels the pending start and releases the player, so
 * leaving before the delay keeps the fire off. PrefsHelper is constructed in onCreate, before
 * delaySeconds and startFire read its static getters.
 */
package com.garbenex.night;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;

import com.talretix.screen.blow.funprank.R;

/**
 * Fire Screen on black: no fire until the delay chosen in the settings has passed, then the fire
 * burns at full level, with the clip when sound is on.
 */
public class FireNActivity extends Activity {

	private final Handler handler = new Handler();
	private MediaPlayer player;

	private final Runnable startFire = new Runnable() {
		@Override
		public void run() {
			FireWActivity.fireLevel = 84;
			if (PrefsHelper.isSound()) {
				player = MediaPlayer.create(FireNActivity.this, R.raw.firewind);
				// MediaPlayer.create returns null when the clip cannot be prepared; without a
				// player the fire still burns, just silently.
				if (player != null) {
					player.start();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new PrefsHelper(this);
		setContentView(new FireView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The level is static and shared with FireWActivity, so it is reset here; otherwise a
		// level left from blowing would show before the delay.
		FireWActivity.fireLevel = 0;
		// The tests expect entry 0 to give 5 seconds, posted as 5000 ms.
		handler.postDelayed(startFire, delaySeconds() * 1000L);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(startFire);
		if (player != null) {
			player.release();
			player = null;
		}
		super.onPause();
	}

	/** The seconds of the chosen timeout entry, or the custom seconds for the last entry. */
	private int delaySeconds() {
		int timeout = PrefsHelper.getTimeout();
		int[] seconds = getResources().getIntArray(R.array.timeout_seconds);
		// The last entry means custom seconds. Example: with six entries, a timeout of 5 returns
		// getTimeoutNum(), and 20 gives a 20,000 ms delay.
		return timeout == seconds.length - 1 ? PrefsHelper.getTimeoutNum() : seconds[timeout];
	}
}
