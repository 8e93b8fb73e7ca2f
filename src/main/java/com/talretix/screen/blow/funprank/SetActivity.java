/*
 * Shows the app's settings and keeps them in step with PrefsHelper: onCreate finds the
 * transparency and sound checkboxes, the timeout list and a count item, and starts a banner ad,
 * then onResume copies the stored values into them. Checkbox taps and the count dialog are saved
 * in onPreferenceTreeClick, while list changes go through timeoutChangeListener, which stores the
 * index and updates the summaries. The count item is enabled only while the timeout choice is
 * index 5. The count picked in the dialog is held in selectedNum between the seek bar callback and
 * the OK button.
 */
package com.talretix.screen.blow.funprank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garbenex.night.ActivityTracker;
import com.garbenex.night.AdConfig;
import com.garbenex.night.AppStartHelper;
import com.garbenex.night.PrefsHelper;

/**
 * Settings screen that copies the stored PrefsHelper values into the preference widgets on every
 * resume and writes each user change back through PrefsHelper.
 */
public class SetActivity extends PreferenceActivity {
	 PrefsHelper prefs;
	 private CheckBoxPreference transparentPref;
	 private CheckBoxPreference soundPref;
	 private ListPreference timeoutPref;
	 /**
	  * Count shown in the seek bar dialog, shared by onProgressChanged and the OK handler, and
	  * reloaded from PrefsHelper on each resume and each time the dialog opens.
	  */
	 int selectedNum;
	 Preference pTimeoutPref;
	 
	 private AdView adView;
	 
	 @Override	
	 protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.setting);
		
		
		// Must come before the findPreference calls below, which return null for keys the XML does
		// not define.
		addPreferencesFromResource(R.xml.setting);
		
		 getListView().setBackgroundResource(R.drawable.else_bg);

		prefs = new PrefsHelper(SetActivity.this);
		 
		transparentPref = (CheckBoxPreference) findPreference("cbpTransparent");
        soundPref = (CheckBoxPreference) findPreference("cbpSound");
        timeoutPref = (ListPreference) findPreference("lpTimeout");
        // Only the list gets a change listener; checkbox changes are read in onPreferenceTreeClick
        // instead.
        timeoutPref.setOnPreferenceChangeListener(timeoutChangeListener);
        pTimeoutPref = findPreference("pTimeout");
        
        AppStartHelper.init(SetActivity.this);
        final LinearLayout adBar = findViewById(R.id.bannerad);
        adView = new AdView(SetActivity.this);
        adView.setAdUnitId(AdConfig.adUnitPrefix+"/YOUR_AD_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER);
        adBar.addView(adView);
        // The ad bar is made visible only once an ad has loaded.
        adView.setAdListener(new AdListener(){
        	@Override
        	public void onAdLoaded() {
        		super.onAdLoaded();
        		adBar.setVisibility(View.VISIBLE);
               }
        });
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
	 }
	 
	 @Override
	 protected void onResume() {
	  super.onResume();

	  transparentPref.setChecked(prefs.isTransparent());
	  soundPref.setChecked(prefs.isSound());
	  
	  String []timeouts = getResources().getStringArray(R.array.timeouts);	  
	  
	  // Disabled first so that only timeout index 5 turns it back on in the switch below.
	  pTimeoutPref.setEnabled(false);
	  // The stored timeout serves as the list entry index and as the index into timeouts; for
	  // example, 2 selects the third entry with summary timeouts[2]. The switch has no branch for
	  // other values, so they leave the summary as it was.
	  timeoutPref.setValueIndex(prefs.getTimeout());
	  switch(prefs.getTimeout()){
	  case 0: timeoutPref.setSummary(timeouts[0]); break;
	  case 1: timeoutPref.setSummary(timeouts[1]); break;
	  case 2: timeoutPref.setSummary(timeouts[2]); break;
	  case 3: timeoutPref.setSummary(timeouts[3]); break;
	  case 4: timeoutPref.setSummary(timeouts[4]); break;
	  case 5: timeoutPref.setSummary(timeouts[5]); pTimeoutPref.setEnabled(true); break;
	  }
	  selectedNum = prefs.getTimeoutNum();
	  // The count summary is refreshed even while the item is disabled, so it still shows the
	  // stored number.
	  pTimeoutPref.setSummary(selectedNum+"");

	  adView.resume();
      ActivityTracker.onResume(this);
	 }
	 
	 @Override
	 protected void onPause() {
	  // The ad pauses before super; ActivityTracker.onPause pairs with onResume.
	  adView.pause();
	  ActivityTracker.onPause(this);
	  super.onPause();
	 }
	 
	 @Override
	 protected void onDestroy() {
	  adView.destroy();
	  super.onDestroy();
	 }
	 
	 @Override
	 public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
	  if (preference == transparentPref) {
	   // The checkbox has already toggled itself when this runs, so isChecked gives the new value.
	   prefs.setTransparent(transparentPref.isChecked());
	  } else if (preference == soundPref) {
	   prefs.setSound(soundPref.isChecked());
	  }  else if (preference == pTimeoutPref) {
	   LayoutInflater inflater = LayoutInflater.from(this);
	   View v = inflater.inflate(R.layout.set_sbnum, null);
	   final TextView tvNum = v.findViewById(R.id.tvNum);
	   SeekBar sbNum = v.findViewById(R.id.sbNum);
	   
	   // Reloaded so that a dialog cancelled earlier leaves no unsaved count behind.
	   selectedNum = prefs.getTimeoutNum();
	   
	   tvNum.setText(selectedNum+"");
	   
	   // The bar spans 0 to 300, starting at the stored count.
	   sbNum.setMax(300);
	   sbNum.setProgress(selectedNum);
	   
	   sbNum.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
	    @Override
	    public void onStopTrackingTouch(SeekBar seekBar) {}
	    
	    @Override
	    public void onStartTrackingTouch(SeekBar seekBar) {}
	    
	    @Override
	    public void onProgressChanged(SeekBar seekBar, int progress,
	      boolean fromUser) {
	     // Progress 0 is raised to 1, so a count picked on the bar is never below 1; dragging to
	     // the far left shows 1.
	     selectedNum = (progress <= 0) ? 1 : progress;
	     tvNum.setText(selectedNum+"");
	    }
	   });
	   
	   new AlertDialog.Builder(this)
	    .setTitle(R.string.set_sbnum)
	    .setView(v)
	    .setPositiveButton(R.string.set_ok, new DialogInterface.OnClickListener() {
	     @Override
	     public void onClick(DialogInterface dialog, int which) {
	      // Only OK saves; Cancel has no listener, so the shown count is dropped and the stored
	      // one is kept.
	      prefs.setTimeoutNum(selectedNum);
	      pTimeoutPref.setSummary(selectedNum+"");
	     }
	    })
	    .setNegativeButton(R.string.set_cancel, null)
	    .show();
	   
	  }
	  
	  return super.onPreferenceTreeClick(preferenceScreen, preference);
	 }
	 
	 private OnPreferenceChangeListener timeoutChangeListener = new OnPreferenceChangeListener() {
	  public boolean onPreferenceChange(Preference preference, Object newValue) {
	   // newValue is the list's entry value string, parsed as an int and used both as the stored
	   // timeout and as an entry index for setValueIndex below.
	   prefs.setTimeout(Integer.parseInt(newValue.toString()));
	   pTimeoutPref.setEnabled(false);
	   
	   switch(Integer.parseInt(newValue.toString())){
	   case 0: timeoutPref.setSummary(getResources().getStringArray(R.array.timeouts)[0]); break;
	   case 1: timeoutPref.setSummary(getResources().getStringArray(R.array.timeouts)[1]); break;
	   case 2: timeoutPref.setSummary(getResources().getStringArray(R.array.timeouts)[2]); break;
	   case 3: timeoutPref.setSummary(getResources().getStringArray(R.array.timeouts)[3]); break;
	   case 4: timeoutPref.setSummary(getResources().getStringArray(R.array.timeouts)[4]); break;
	   // Choosing index 5 also enables the count item and reloads its summary from the stored
	   // count.
	   case 5: timeoutPref.setSummary(getResources().getStringArray(R.array.timeouts)[5]); pTimeoutPref.setEnabled(true);
	   pTimeoutPref.setSummary(prefs.getTimeoutNum()+"");break;
	   }
	   // the value is applied here, so the default update is suppressed
	   timeoutPref.setValueIndex(Integer.parseInt(newValue.toString()));
	   return false;
	  }
	 };
	}
