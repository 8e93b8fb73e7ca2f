/*
 * Main menu screen that routes taps on four menu tiles to other screens, with interstitial ads in
 * between, and also shows a banner ad, a timed splash overlay, promotion icons for other apps and
 * a privacy link. A tap on a tile stores a choice in selectedOption, and openSelectedScreen acts
 * on it either at once or after the interstitial closes. onCreate builds the ad objects, and the
 * lifecycle methods forward pause, resume and destroy to the banner, AdConfig and ActivityTracker.
 */
package com.garbenex.night;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretix.screen.blow.funprank.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

	/**
	 * Static, so the count is shared by every instance for the life of the process and is not
	 * reset when this activity is recreated.
	 */
	public static int clickCount = 0;

	/**
	 * Counts the click and returns true on the 1st, 4th, 7th and so on. For example, the fourth
	 * click makes clickCount 4, 4 % 3 is 1, so the result is true.
	 */
	public static boolean shouldShowInterstitial() {
		clickCount++;
		if (clickCount % 3 == 1)
			return true;
		else
			return false;
	}

	private RelativeLayout fireWindLayout;
	private RelativeLayout fireScreenLayout;
	private RelativeLayout wallpaperLayout;
	private RelativeLayout settingLayout;
	/**
	 * -1 means no tile has been tapped yet; openSelectedScreen has no case for it and does
	 * nothing.
	 */
	int selectedOption = -1;
	InterstitialAd interstitialAd;
	private PrefsHelper screenHelper;
	public static float screenDensity;

	/**
	 * Handler for all four menu tiles; each tile id maps to the option number that
	 * openSelectedScreen switches on.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layoutFireWind:
				selectedOption = 1;
				break;
			case R.id.layoutFireScreen:
				selectedOption = 2;
				break;

			case R.id.layoutWallPaper:
				selectedOption = 3;
				break;

			case R.id.layoutSetting:
				selectedOption = 4;
				break;
			}

			// shouldShowInterstitial is called first, so the click counter advances on every tap
			// whatever canShowInterstitial returns.
			if (shouldShowInterstitial()
					&& AppStartHelper.canShowInterstitial(MainActivity.this)) {

				// When the ad is shown, navigation is deferred to the onAdClosed listener; if no
				// ad has loaded yet, the user is sent on without waiting.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					openSelectedScreen();
				}
			} else {
				openSelectedScreen();
			}

		}

	};

	/**
	 * Promotion icons: each id opens a different app through AppStartHelper.openApp with its
	 * package name.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_fingerprint:
			AppStartHelper.openApp(this, "com.fingerprinta.unlock.screen.prank");
			break;
		case R.id.ic_crack_screen:
			AppStartHelper.openApp(this, "com.crack.screen.prank.bfun");
			break;
		case R.id.ic_liedetector:
			AppStartHelper.openApp(this, "com.detector.lie.game.prank");
			break;
		}
	}

	/**
	 * The banner listener reads this when an ad loads and hides the banner and its container only
	 * while it is false.
	 */
	boolean showAds = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		AdConfig.appId = "YOUR_APP_ID";
		appPackage = "com.talretix.screen.blow.funprank";

		screenHelper = new PrefsHelper(this);

		fireWindLayout = findViewById(R.id.layoutFireWind);
		fireWindLayout.setOnClickListener(itemClickListener);
		fireScreenLayout = findViewById(R.id.layoutFireScreen);
		fireScreenLayout.setOnClickListener(itemClickListener);
		wallpaperLayout = findViewById(R.id.layoutWallPaper);
		wallpaperLayout.setOnClickListener(itemClickListener);
		settingLayout = findViewById(R.id.layoutSetting);
		settingLayout.setOnClickListener(itemClickListener);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept static so other classes can read the density without a context.
		screenDensity = dm.density;

		AppStartHelper.init(this);

		LinearLayout linearLayout = findViewById(R.id.bannerad);
		{
			bannerAdView = new AdView(this);
			bannerAdView.setAdUnitId(AdConfig.adUnitPrefix + "/YOUR_BANNER_AD_UNIT_ID");
			bannerAdView.setAdSize(AdSize.SMART_BANNER);
			linearLayout.addView(bannerAdView);
			bannerAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The ad is loaded and attached even when hidden; hiding happens only after
					// each load completes.
					if (!showAds) {
						bannerAdView.setVisibility(View.GONE);
						linearLayout.setVisibility(View.GONE);
					}
				}

			});
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAdView.loadAd(adRequest);

		}

		// finish() only schedules closing, so the rest of onCreate still runs when the package
		// name does not match.
		if (!getPackageName().equals(appPackage))
			finish();

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AdConfig.adUnitPrefix + "/YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		// Closing the interstitial is what moves the user on to the chosen screen after an ad was
		// shown.
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				openSelectedScreen();
			}
		});

		// On the very first launch the flag is set to false at once, so every later launch takes
		// one of the other two branches; only a returning user gets AdConfig built with false.
		if (AppStartHelper.getBoolean(this, "firstCreate", true)) {
			AppStartHelper.putBoolean(this, "firstCreate", false);
			adManager = new AdConfig(this, true);
		} else if (AppStartHelper.isReturningUser(this)) {
			adManager = new AdConfig(this, false);
		} else {
			adManager = new AdConfig(this, true);
		}
		new SplashTask().execute();

		TextView mPrivacy = findViewById(R.id.privacy);
		mPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mPrivacy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent privacy = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("https://privacy.example/"));
				startActivity(privacy);
			}
		});
	}

	private AdView bannerAdView;
	private AdConfig adManager;

	/**
	 * The banner and the queued handler messages are cleared before the static AdConfig.onDestroy
	 * and before super.onDestroy.
	 */
	protected void onDestroy() {
		bannerAdView.destroy();
		// Drop every message the ad handler may still have queued
		int[] messageIds = {0, 5, 101, 102, 103, 105, 8, 106};
		for (int i = 0; i < messageIds.length; i++) {
			adManager.handler.removeMessages(messageIds[i]);
		}
		AdConfig.onDestroy();
		super.onDestroy();
	}

	protected void onPause() {
		bannerAdView.pause();
		AdConfig.onPause();
		ActivityTracker.onPause(this);
		super.onPause();
	};

	protected void onResume() {
		super.onResume();
		bannerAdView.resume();
		// Clears the paused flag on the AdConfig instance directly, while onPause goes through the
		// static AdConfig.onPause.
		adManager.paused = false;
		ActivityTracker.onResume(this);
		// One animation object is shared by every icon that is not hidden; an icon is hidden when
		// its app is already installed, otherwise it is animated.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.scale_anim);
		if (AppStartHelper.isInstalled(this, "com.fingerprinta.unlock.screen.prank")) {
			findViewById(R.id.ic_fingerprint).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ic_fingerprint).startAnimation(animation);
		}
		if (AppStartHelper.isInstalled(this, "com.crack.screen.prank.bfun")) {
			findViewById(R.id.ic_crack_screen).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ic_crack_screen).startAnimation(animation);
		}
		if (AppStartHelper.isInstalled(this, "com.detector.lie.game.prank")) {
			findViewById(R.id.ic_liedetector).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ic_liedetector).startAnimation(animation);
		}
	};

	/**
	 * Options 1 and 2 close this activity after starting the next one, so Back does not return
	 * here; options 3 and 4 leave it on the stack.
	 */
	protected final void openSelectedScreen() {
		switch (selectedOption) {
		case 1:
			Intent intent = new Intent();
			intent.setClass(this, FireWActivity.class);
			startActivity(intent);
			finish();

			break;
		case 2:
			Intent intent2 = new Intent();
			if (PrefsHelper.isTransparent()) {
				intent2.setClass(this, FireTActivity.class);
			} else {
				intent2.setClass(this, FireNActivity.class);
			}
			startActivity(intent2);

			finish();

			break;

		case 3:
			Intent intent3 = new Intent();
			// From API 16 the live wallpaper preview can be opened directly on this app's
			// wallpaper; older versions fall back to the general live wallpaper chooser.
			if (Build.VERSION.SDK_INT > 15) {
				intent3.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent3.putExtra(
						WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(this, FireLiveWallPaper.class));
			} else {
				intent3.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			}

			startActivity(intent3);
			break;

		case 4:
			Intent intent4 = new Intent();
			intent4.setClass(this, SetActivity.class);
			startActivity(intent4);
			break;
		}
	}

	// Shows the splash view for five seconds
	final class SplashTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs on the UI thread, so the splash is visible before the background wait starts.
		 */
		@Override
		protected void onPreExecute() {
			findViewById(R.id.splash).setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		/**
		 * Sleeps on a worker thread, so the menu underneath stays responsive while the splash
		 * covers it.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			findViewById(R.id.splash).setVisibility(View.GONE);
		}
	}

	private static final String LOG_TAG = MainActivity.class.getName();

	/**
	 * Set in onCreate and compared with the running package name there.
	 */
	public static String appPackage;
}
