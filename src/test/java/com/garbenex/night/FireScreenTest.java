/*
 * Drives FireNActivity and FireTActivity on the paused main looper, moving its clock to just
 * before and just after the expected delay. Each test then checks FireWActivity.fireLevel and the
 * players created. Preferences are written before the activity is built because onResume reads
 * them. The create listener collects every MediaPlayer, so a test can tell whether the clip was
 * made and started.
 */
package com.garbenex.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FireScreenTest {

	/**
	 * Filled by the create listener from setUp, one entry per MediaPlayer made.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		// A duration of 300 and no preparation delay let create() succeed, so the clip can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private static void runClock(long millis) {
		// Moves only the looper clock, running the tasks that fall due; no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void fireBurnsWithTheClipAfterTheChosenEntrysDelay() {
		// Entry 0 should delay 5000 ms: the fire is still off at 4900 and on by 5100.
		prefs.edit().putInt("KeyTimeout", 0).commit();
		Robolectric.buildActivity(FireNActivity.class).setup();
		runClock(4900);
		assertEquals(0, FireWActivity.fireLevel, 0);
		assertTrue(players.isEmpty());
		runClock(200);
		assertEquals(84, FireWActivity.fireLevel, 0);
		// KeySound is unset here, and sound is on by default, so the clip was created and is
		// playing.
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void transparentScreenWaitsTheCustomSecondsAndBurnsSilentlyWithSoundOff() {
		// Entry 5 is the last, custom entry, so 20 custom seconds apply: the checks are made at
		// 19,900 and 20,100 ms.
		prefs.edit().putInt("KeyTimeout", 5).putInt("KeyTimeoutNum", 20).putBoolean("KeySound", false).commit();
		Robolectric.buildActivity(FireTActivity.class).setup();
		runClock(19900);
		assertEquals(0, FireWActivity.fireLevel, 0);
		runClock(200);
		assertEquals(84, FireWActivity.fireLevel, 0);
		// With sound off, startFire never creates a player.
		assertTrue(players.isEmpty());
	}

	@Test
	public void leavingTheScreenCancelsThePendingStart() {
		prefs.edit().putInt("KeyTimeout", 0).commit();
		ActivityController<FireNActivity> controller = Robolectric.buildActivity(FireNActivity.class).setup();
		// Pausing straight after setup removes the pending start, so after 10 s the level is still
		// the 0 that onResume set.
		controller.pause();
		runClock(10000);
		assertEquals(0, FireWActivity.fireLevel, 0);
	}
}
