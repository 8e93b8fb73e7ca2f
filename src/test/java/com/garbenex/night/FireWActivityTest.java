/*
 * Exercises FireWActivity with real threads: NoiseMonitorThread runs off the main looper, so the
 * tests poll with waitFor instead of moving the clock. microphone() chooses the samples every
 * recorder reads. Loud samples must raise fireLevel and start a clip, quiet ones must lower it,
 * and pausing must end the thread. The last test checks that once the views are detached, nothing
 * is left queued on the main looper.
 */
package com.garbenex.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.talretix.screen.blow.funprank.WindFireView;

@RunWith(RobolectricTestRunner.class)
public class FireWActivityTest {

	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The microphone hears samples of this amplitude. */
	private static void microphone(short amplitude) {
		// Called before the activity is built, so the monitor thread's recorder reads from this
		// source.
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					// Samples alternate +amplitude and −amplitude, so every sample has the given
					// magnitude.
					data[offset + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
				}
				return size;
			}
		});
	}

	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 100 times, 50 ms apart, which is about 5 s in all. The final check is
		// returned, so a condition that becomes true late still passes.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}

	@Test
	public void blowingGrowsTheFireWithTheClipAndLeavingStopsTheMicrophone() throws Exception {
		microphone((short) 12000);
		// fireLevel is static and outlives other tests, so it starts from 0 here.
		FireWActivity.fireLevel = 0;
		ActivityController<FireWActivity> controller = Robolectric.buildActivity(FireWActivity.class).setup();
		assertTrue(waitFor(() -> FireWActivity.fireLevel > 5));
		assertTrue(waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying)));

		NoiseMonitorThread monitor = controller.get().noiseMonitor;
		// Pausing clears running and releases the player; join then waits up to 2 s for the thread
		// to exit.
		controller.pause();
		monitor.join(2000);
		assertFalse(monitor.isAlive());
	}

	@Test
	public void quietMicrophoneLowersTheFireAndSoundOffPlaysNothing() throws Exception {
		// Sound is switched off before the activity is built, so no clip is ever created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("KeySound", false).commit();
		microphone((short) 10);
		// Starting at 60 means a drop below 59 shows that the quiet input lowers the level.
		FireWActivity.fireLevel = 60;
		ActivityController<FireWActivity> controller = Robolectric.buildActivity(FireWActivity.class).setup();
		assertTrue(waitFor(() -> FireWActivity.fireLevel < 59));
		assertTrue(players.isEmpty());
		// Pausing stops the monitor thread so it does not outlive the test.
		controller.pause();
	}

	@Test
	public void fireViewsStopAnimatingOnceTheirScreenIsGone() {
		microphone((short) 10);
		ActivityController<FireWActivity> controller = Robolectric.buildActivity(FireWActivity.class).setup();
		// Replacing the content detaches the FireView; destroying the screen detaches the other view.
		controller.get().setContentView(new WindFireView(controller.get()));
		controller.pause().stop().destroy();
		// Runs any frame already posted; after that, a next scheduled time of ZERO means no view
		// re-posted itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
