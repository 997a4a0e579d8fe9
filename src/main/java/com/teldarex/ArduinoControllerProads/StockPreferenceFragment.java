/*
 * Preference screen whose XML resource is named by the "resource" argument, so one class serves
 * several screens. It applies a light or dark Holo theme from the "Theme" preference. While
 * resumed, it listens for preference changes: it keeps the titles of eight profile entries and
 * "appname" equal to their stored values, recreates the activity when "Theme" changes, and sets
 * StartActivity.scheduledRestart after every change. Start and stop are reported to EasyTracker.
 */
package com.teldarex.ArduinoControllerProads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

@SuppressLint("NewApi") public class StockPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    
	static SharedPreferences prefs;
	private String Classname;
	private String Theme;
    private Context appContext;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	
		appContext = getActivity().getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		Theme = prefs.getString("Theme", "0");
		Log.v(Classname, "Theme: "+Theme);
		if (Theme.equals("1")) {
			Log.v(Classname, "Theme: Theme_Holo_Light");
			getActivity().setTheme(android.R.style.Theme_Holo_Light);
		}
		else{
			Log.v(Classname, "Theme: Theme_Holo");
			getActivity().setTheme(android.R.style.Theme_Holo);
		}
		// The theme is set on the host activity before super.onCreate.
		super.onCreate(savedInstanceState);
		
		Classname = getClass().getSimpleName();
		Log.v(Classname, "onCreate");
		
		// The preference XML is named by the "resource" argument
		int res = getActivity().getResources().getIdentifier(getArguments().getString("resource"), "xml", getActivity().getPackageName());
		addPreferencesFromResource(res);
		Log.v(Classname, "addPreferencesFromResource: "+res);
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().setContext(getActivity());
		EasyTracker.getInstance().activityStart(getActivity());
        
        Classname = getClass().getSimpleName();
		Log.v(Classname, "onStart()");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The listener is active only between onResume and onPause, so changes made while paused
        // go unheard; the explicit title updates below catch those up.
        PreferenceManager.getDefaultSharedPreferences(appContext).registerOnSharedPreferenceChangeListener(this);
        updatePreference("1profile");
        updatePreference("2profile");
        updatePreference("3profile");
        updatePreference("4profile");
        updatePreference("5profile");
        updatePreference("6profile");
        updatePreference("7profile");
        updatePreference("8profile");
        updatePreference("appname");
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(appContext).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
       super.onStop();
       EasyTracker.getInstance().setContext(getActivity());
       EasyTracker.getInstance().activityStop(getActivity());
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	updatePreference(key);
    	// Every changed key sets the restart flag, including keys that updatePreference ignores.
    	StartActivity.scheduledRestart = true;
    }
 
    /**
     * Runs three independent key checks. A preference missing from the loaded XML makes
     * findPreference return null, which is skipped, so this works on any of the screens.
     */
    private void updatePreference(String key) {
    	
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        Preference pref;
        
        if(key.equals("1profile") || key.equals("2profile") || key.equals("3profile") || key.equals("4profile") || key.equals("5profile") || key.equals("6profile") || key.equals("7profile") || key.equals("8profile")) {
            // An unset key gives "Profile Name", and an empty stored name also falls back to that
            // title.
            final String profileName = sharedPreferences.getString(key, "Profile Name");
            pref = findPreference(key);
            if(pref != null){
                if(profileName != null&&!profileName.isEmpty()) {
                    pref.setTitle(profileName);
                }
                else {
                    pref.setTitle("Profile Name");
                }
            }
        }
        if(key.equals("appname")) {
            // Same fallback as for profiles, using the app_name_pro string for an unset or empty
            // value.
            final String appname = sharedPreferences.getString(key, getString(R.string.app_name_pro));
            pref = findPreference(key);
            if(pref != null){
                if(appname != null && !appname.isEmpty()) {
                    pref.setTitle(appname);
                }
                else {
                    pref.setTitle(getString(R.string.app_name_pro));
                }
            }
        }
        if(key.equals("Theme")) {
            // Recreating the host activity reruns onCreate, which applies the new theme. onResume
            // never passes "Theme", so only the change listener reaches this.
            getActivity().recreate();
        }
    }
}
