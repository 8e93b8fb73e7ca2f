/*
 * Tests the settings screen through its preference rows, as a user would: tap() item-clicks the
 * row whose adapter item is the preference, and chooseSeconds drives the custom-seconds dialog.
 * setUp stores transparent off, the last (custom) timeout entry and 42 custom seconds, so each
 * test starts from known values. Results are read back through PrefsHelper, so each screen must
 * write the keys it reads.
 */
package com.garbenex.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talretix.screen.blow.funprank.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	@Before
	public void setUp() {
		// KeyTimeout 5 is the custom entry, so pTimeout starts enabled and shows 42.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("KeyTransparent", false).putInt("KeyTimeout", 5).putInt("KeyTimeoutNum", 42).commit();
	}

	/** Taps the preference's row, as a user does. */
	private static void tap(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Compares by identity with the preference object; a click on every matching row goes
			// through the list's item listener.
			if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
			}
		}
		// Runs anything the click posted, such as showing a dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the custom seconds dialog, moves its bar to progress and answers it with button. */
	private static void chooseSeconds(PreferenceActivity activity, String expectedShown, int progress, int button) {
		tap(activity, "pTimeout");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView shown = dialog.findViewById(R.id.tvNum);
		assertEquals(expectedShown, shown.getText().toString());
		// The bar must open at the stored value, not at a value left over from an earlier dialog.
		assertEquals(Integer.parseInt(expectedShown), ((SeekBar) dialog.findViewById(R.id.sbNum)).getProgress());
		((SeekBar) dialog.findViewById(R.id.sbNum)).setProgress(progress);
		// The shown number is never below 1: progress 0 shows "1", and progress 120 shows "120".
		assertEquals(String.valueOf(Math.max(progress, 1)), shown.getText().toString());
		// The negative button must discard the bar's value and the positive button must store it.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsShowTheStoredValuesAndKeepEachChange() {
		SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertFalse(((CheckBoxPreference) activity.findPreference("cbpTransparent")).isChecked());
		assertTrue(((CheckBoxPreference) activity.findPreference("cbpSound")).isChecked());
		// The last entry shows "Custom", and only then is pTimeout enabled.
		assertEquals("Custom", activity.findPreference("lpTimeout").getSummary());
		assertTrue(activity.findPreference("pTimeout").isEnabled());
		assertEquals("42", activity.findPreference("pTimeout").getSummary());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerad).getVisibility());

		tap(activity, "cbpTransparent");
		tap(activity, "cbpSound");
		assertTrue(PrefsHelper.isTransparent());
		assertFalse(PrefsHelper.isSound());

		Preference timeout = activity.findPreference("lpTimeout");
		// Calls the change listener as the list preference would for entry value "2": the summary
		// becomes "30 seconds" and pTimeout is disabled because the entry is not custom.
		timeout.getOnPreferenceChangeListener().onPreferenceChange(timeout, "2");
		assertEquals(2, PrefsHelper.getTimeout());
		assertEquals("30 seconds", timeout.getSummary());
		assertFalse(activity.findPreference("pTimeout").isEnabled());
	}

	@Test
	public void customSecondsAreSavedByOkOnlyAndEachDialogStartsAtTheStoredValue() {
		SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
		// Cancelling with the bar at 0 keeps 42, and the next dialog opens at 42 again; OK with
		// 120 stores and shows 120.
		chooseSeconds(activity, "42", 0, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(42, PrefsHelper.getTimeoutNum());
		chooseSeconds(activity, "42", 120, DialogInterface.BUTTON_POSITIVE);
		assertEquals(120, PrefsHelper.getTimeoutNum());
		assertEquals("120", activity.findPreference("pTimeout").getSummary());
	}

	@Test
	public void otherVersionsSettingsWriteTheKeysThisVersionReads() {
		// The SetActivity in the funprank package must write KeyTransparent and KeyTimeoutNum in
		// the same form PrefsHelper reads.
		PreferenceActivity activity = Robolectric.buildActivity(
				com.talretix.screen.blow.funprank.SetActivity.class).setup().get();
		tap(activity, "cbpTransparent");
		assertTrue(PrefsHelper.isTransparent());
		chooseSeconds(activity, "42", 7, DialogInterface.BUTTON_POSITIVE);
		assertEquals(7, PrefsHelper.getTimeoutNum());
	}
}
