/*
 * Settings screen that mirrors its preference widgets into the keys PrefsHelper reads, and shows a
 * banner ad. onCreate builds and binds the widgets, and onResume reloads them from storage. Click
 * and change handlers write the transparency, sound, timeout index and custom count back. The ad
 * view follows the activity's resume, pause and destroy. The custom count entry is enabled only
 * when the timeout index is 5.
 */
package com.garbenex.night;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talretix.screen.blow.funprank.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SetActivity extends PreferenceActivity {

	int timeoutNum;
	Preference timeoutNumPref;
	private CheckBoxPreference transparentPref;
	private CheckBoxPreference soundPref;
	private PrefsHelper preferenceStore;
	private ListPreference timeoutPref;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);
		addPreferencesFromResource(R.xml.setting);

		getListView().setBackgroundResource(R.drawable.else_bg);

		// Creating PrefsHelper sets the static PrefsHelper.prefs that the handlers and onResume
		// edit directly, so this must come before them.
		preferenceStore = new PrefsHelper(this);
		transparentPref = (CheckBoxPreference) findPreference("cbpTransparent");
		soundPref = (CheckBoxPreference) findPreference("cbpSound");
		timeoutPref = (ListPreference) findPreference("lpTimeout");

		timeoutPref.setOnPreferenceChangeListener(timeoutChangeListener);
		timeoutNumPref = findPreference("pTimeout");

		AppStartHelper.init(this);

		final LinearLayout layout = findViewById(R.id.bannerad);
		adView = new AdView(this);
		adView.setAdUnitId(AdConfig.adUnitPrefix + "/3598256717");
		adView.setAdSize(AdSize.SMART_BANNER);
		layout.addView(adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The banner container becomes visible only after an ad loads; until then it keeps
				// the visibility set in the layout.
				layout.setVisibility(View.VISIBLE);
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	private Preference.OnPreferenceChangeListener timeoutChangeListener = new Preference.OnPreferenceChangeListener() {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			// The list entry value is parsed as an integer, and non-numeric text throws
			// NumberFormatException.
			int timeout = Integer.parseInt(newValue.toString());

			SharedPreferences.Editor editor = PrefsHelper.prefs.edit();
			editor.putInt("KeyTimeout", timeout);
			editor.commit();

			// Disabled here and re-enabled only in case 5, so choosing any other index greys out
			// the custom count entry.
			timeoutNumPref.setEnabled(false);

			// Index n shows the nth string of the timeouts array as the summary; an index outside
			// 0 to 5 keeps the old summary.
			switch (Integer.parseInt(newValue.toString())) {
			case 0:
				timeoutPref.setSummary(getResources().getStringArray(
						R.array.timeouts)[0]);
				break;
			case 1:
				timeoutPref.setSummary(getResources().getStringArray(
						R.array.timeouts)[1]);
				break;
			case 2:
				timeoutPref.setSummary(getResources().getStringArray(
						R.array.timeouts)[2]);
				break;
			case 3:
				timeoutPref.setSummary(getResources().getStringArray(
						R.array.timeouts)[3]);
				break;
			case 4:
				timeoutPref.setSummary(getResources().getStringArray(
						R.array.timeouts)[4]);
				break;

			case 5:
				timeoutPref.setSummary(getResources().getStringArray(
						R.array.timeouts)[5]);
				timeoutNumPref.setEnabled(true);
				// Shows the stored custom count, 150 by default, as soon as the entry becomes
				// usable.
				timeoutNumPref.setSummary("" + PrefsHelper.getTimeoutNum());
				break;

			}

			// Selects the entry at the parsed position, which matches the chosen entry only while
			// entry values equal their indexes.
			timeoutPref.setValueIndex(Integer.parseInt(newValue.toString()));

			// The value is stored and shown manually, so the default update is suppressed
			return false;
		}
	};

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		// The check box has already toggled when the click arrives, so isChecked gives the new
		// state to store.
		if (preference == transparentPref) {
			boolean checked = transparentPref.isChecked();
			SharedPreferences.Editor editor = PrefsHelper.prefs.edit();
			editor.putBoolean("KeyTransparent", checked);
			editor.commit();

		} else if (preference == soundPref) {
			boolean checked = soundPref.isChecked();
			SharedPreferences.Editor editor = PrefsHelper.prefs.edit();
			editor.putBoolean("KeySound", checked);
			editor.commit();

		} else if (preference == timeoutNumPref) {

			View dialogLayout = LayoutInflater.from(this).inflate(
					R.layout.set_sbnum, null);
			final TextView tvNum = dialogLayout.findViewById(R.id.tvNum);
			SeekBar sbNum = dialogLayout.findViewById(R.id.sbNum);

			timeoutNum = PrefsHelper.getTimeoutNum();
			tvNum.setText("" + timeoutNum);

			// The bar spans 0 to 300 and onProgressChanged raises 0 to 1, so a count saved from
			// this dialog lies between 1 and 300.
			sbNum.setMax(300);
			sbNum.setProgress(timeoutNum);
			sbNum.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekbar, int progress,
						boolean fromUser) {

					timeoutNum = progress > 0 ? progress : 1;
					tvNum.setText("" + timeoutNum);

				}
			});

			new AlertDialog.Builder(this).setTitle(R.string.set_sbnum)
					.setView(dialogLayout)
					.setPositiveButton(R.string.set_ok, new DialogInterface.OnClickListener() {
						// Only OK stores timeoutNum and updates the summary. Cancel discards the
						// dragged value, and the next opening or resume reloads the stored one.
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences.Editor editor = PrefsHelper.prefs.edit();
							editor.putInt("KeyTimeoutNum", timeoutNum);
							editor.commit();
							timeoutNumPref.setSummary("" + timeoutNum);
						}
					}).setNegativeButton(R.string.set_cancel, null).show();

		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Every widget is reloaded from storage on each resume, so values changed elsewhere are
		// shown.
		transparentPref.setChecked(PrefsHelper.isTransparent());
		soundPref.setChecked(PrefsHelper.isSound());

		timeoutNumPref.setEnabled(false);
		
		// The stored index, 1 by default, selects the entry and drives the same summary mapping as
		// the change listener.
		timeoutPref.setValueIndex(PrefsHelper.getTimeout());
		
		switch ( PrefsHelper.getTimeout()) {
		case 0:
			timeoutPref.setSummary(getResources().getStringArray(
					R.array.timeouts)[0]);
			break;
		case 1:
			timeoutPref.setSummary(getResources().getStringArray(
					R.array.timeouts)[1]);
			break;
		case 2:
			timeoutPref.setSummary(getResources().getStringArray(
					R.array.timeouts)[2]);
			break;
		case 3:
			timeoutPref.setSummary(getResources().getStringArray(
					R.array.timeouts)[3]);
			break;
		case 4:
			timeoutPref.setSummary(getResources().getStringArray(
					R.array.timeouts)[4]);
			break;

		case 5:
			timeoutPref.setSummary(getResources().getStringArray(
					R.array.timeouts)[5]);
			timeoutNumPref.setEnabled(true);
			break;

		}
		
		// The count summary is refreshed for every index here, even while the entry is disabled.
		timeoutNum=PrefsHelper.getTimeoutNum();
		timeoutNumPref.setSummary("" + timeoutNum);
		
		adView.resume();
		ActivityTracker.onResume(this);
	}
	

	@Override
	protected void onPause() {
		// The ad view is paused before the superclass call, matching its resume in onResume and
		// destroy in onDestroy.
		adView.pause();
		ActivityTracker.onPause(this);
		super.onPause();

	}

}
