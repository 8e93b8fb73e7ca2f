/*
 * Tests MainActivity together with AppStartHelper and AdConfig. setUp clears the static click
 * counter and AppStartHelper.started, so each start() counts as a new process start. start()
 * builds the activity with AsyncTasks sent to a do-nothing executor, so the splash task never
 * runs. tap() clicks a view, runs the main looper and returns the started intent or null.
 * Preferences persist within a test, so repeated start() calls see the times recorded by earlier
 * starts.
 */
package com.garbenex.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.talretix.screen.blow.funprank.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	@Before
	public void setUp() {
		MainActivity.clickCount = 0;
		// Without clearing it, init would return early and record no start.
		AppStartHelper.started = false;
	}

	private MainActivity start() {
		// The splash task is not run: only the start test waits for it.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Intent tap(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsTheSplashForFiveSecondsOverTheMainScreenWithItsBanner() throws Exception {
		long begin = System.currentTimeMillis();
		// This test keeps the real executor and polls real time for up to 10 s, idling the looper
		// so the splash task's result is delivered.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View splash = activity.findViewById(R.id.splash);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertEquals(activity.getResources().getDisplayMetrics().density, MainActivity.screenDensity, 0);
		assertTrue(((LinearLayout) activity.findViewById(R.id.bannerad)).getChildAt(0) instanceof AdView);
		assertFalse(activity.isFinishing());
		while (splash.getVisibility() == View.VISIBLE && System.currentTimeMillis() - begin < 10000) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, splash.getVisibility());
		// At least 5000 ms of real time passed before the splash was hidden.
		assertTrue(System.currentTimeMillis() - begin >= 5000);
	}

	@Test
	public void adManagerIsToldFirstLaunchReturningUserOrNeither() {
		start();
		// On a first launch previousStart is 0, so the user is not returning and newUser is true.
		assertTrue(AdConfig.live.newUser);
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong("lastStart", System.currentTimeMillis() - 2 * DAY).commit();
		AppStartHelper.started = false;
		start();
		assertFalse(AdConfig.live.newUser);
		// The start just before was a moment ago: neither first launch nor returning.
		AppStartHelper.started = false;
		start();
		assertTrue(AdConfig.live.newUser);
	}

	@Test
	public void tilesOpenTheirScreens() {
		MainActivity activity = start();
		assertEquals(FireWActivity.class.getName(), tap(activity, R.id.layoutFireWind).getComponent().getClassName());
		// The fire tiles finish the main screen; the settings tile later leaves it running.
		assertTrue(activity.isFinishing());

		// Written through PrefsHelper's static preferences: KeyTransparent true selects
		// FireTActivity for the fire screen tile, and false selects FireNActivity.
		PrefsHelper.prefs.edit().putBoolean("KeyTransparent", true).commit();
		activity = start();
		assertEquals(FireTActivity.class.getName(), tap(activity, R.id.layoutFireScreen).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		PrefsHelper.prefs.edit().putBoolean("KeyTransparent", false).commit();
		activity = start();
		assertEquals(FireNActivity.class.getName(), tap(activity, R.id.layoutFireScreen).getComponent().getClassName());

		activity = start();
		Intent wallpaper = tap(activity, R.id.layoutWallPaper);
		// The wallpaper tile opens the system chooser with FireLiveWallPaper named in the
		// component extra.
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
		assertEquals(new ComponentName(activity, FireLiveWallPaper.class),
				wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertEquals(SetActivity.class.getName(), tap(activity, R.id.layoutSetting).getComponent().getClassName());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void interstitialShowsOnTapsOneAndFourWithANetworkAndTheScreenStillOpens() {
		MainActivity activity = start();
		// Each tap must start the screen whatever happens to the ad; isLoaded is read afterwards
		// to see which path the preset counter took: false at 0, true at 1, false at 3.
		assertNotNull(tap(activity, R.id.layoutSetting));
		assertFalse(activity.interstitialAd.isLoaded());

		activity = start();
		MainActivity.clickCount = 1;
		assertNotNull(tap(activity, R.id.layoutSetting));
		assertTrue(activity.interstitialAd.isLoaded());
		MainActivity.clickCount = 3;
		assertNotNull(tap(activity, R.id.layoutSetting));
		assertFalse(activity.interstitialAd.isLoaded());

		activity = start();
		MainActivity.clickCount = 0;
		// A null active network makes canShowInterstitial false; with the counter at 0, isLoaded
		// is then true.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNotNull(tap(activity, R.id.layoutSetting));
		assertTrue(activity.interstitialAd.isLoaded());
	}

	@Test
	public void promoIconsHideInstalledAppsAndOpenTheAppOrItsStorePage() {
		String installed = "com.crack.screen.prank.bfun";
		ComponentName launcher = new ComponentName(installed, installed + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers a launcher activity for the package, so isInstalled is true and
		// getLaunchIntentForPackage returns this component.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);

		MainActivity activity = start();
		// The installed app's icon is hidden and left still; the other promo icons are animated.
		assertEquals(View.GONE, activity.findViewById(R.id.ic_crack_screen).getVisibility());
		assertNull(activity.findViewById(R.id.ic_crack_screen).getAnimation());
		assertNotNull(activity.findViewById(R.id.ic_fingerprint).getAnimation());
		assertNotNull(activity.findViewById(R.id.ic_liedetector).getAnimation());

		// onClick is called directly on the hidden icon: the installed app opens through its
		// launcher component, and an app that is not installed opens its store page.
		activity.onClick(activity.findViewById(R.id.ic_crack_screen));
		assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
		activity.findViewById(R.id.ic_fingerprint).performClick();
		assertEquals("market://details?id=com.fingerprinta.unlock.screen.prank",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void privacyLinkIsUnderlinedAndOpensTheBrowser() {
		MainActivity activity = start();
		TextView privacy = activity.findViewById(R.id.privacy);
		// The privacy text must carry the underline paint flag.
		assertTrue((privacy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		Intent intent = tap(activity, R.id.privacy);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The tap must open the browser on the privacy page address.
		assertEquals("https://privacy.example/", intent.getDataString());
	}
}
