/*
 * Preference activity that lists the headers from preference_headers, themed light or dark from
 * the "Theme" preference. The theme is read in onCreate. onStart compares it with the current
 * stored value and recreates the activity when they differ, so a theme chosen in a sub-screen
 * takes effect on return. Start and stop are reported to EasyTracker.
 */
package com.teldarex.ArduinoControllerProads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

@SuppressLint("NewApi") public class SettingsActivityHC extends PreferenceActivity {

    static SharedPreferences prefs;
	private String Classname;
	/**
	 * Theme value read in onCreate; CheckTheme compares it with the current preference.
	 */
	private String Theme;
	private Context appContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	
		appContext = getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		Theme = prefs.getString("Theme","0");
		Log.v(Classname, "Theme: "+Theme);
		// "1" selects the light theme; any other value, including the default "0", selects the
		// dark one.
		if (Theme.equals("1")){
			Log.v(Classname, "Theme: Theme_AppCompat_Light");
			setTheme(R.style.Theme_AppCompat_Light);
		}
		else {
			Log.v(Classname, "Theme: Theme_AppCompat");
			setTheme(R.style.Theme_AppCompat);
		}
        // setTheme is called before super.onCreate so the chosen theme is in place before any
        // views are built.
        super.onCreate(savedInstanceState);
    }

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().setContext(this);
		EasyTracker.getInstance().activityStart(this);
		
		// From here the preferences are read through StartActivity's context instead of the one
		// from onCreate.
		appContext = StartActivity.appContext;
		Classname = getClass().getSimpleName();
		Log.v(Classname, "onStart()");
		
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		
		CheckTheme();
	}
	
	// Recreates the activity when the theme preference changed since onCreate
	private void CheckTheme(){
		Log.v(Classname, "Theme: "+Theme);
		Log.v(Classname, "prefs.getString "+prefs.getString("Theme","0"));
		// Example: onCreate read "0", then a sub-screen stores "1"; on the next onStart the values
		// differ, and recreate runs onCreate again, which applies the light theme.
		if (!Theme.equals(prefs.getString("Theme","0")))
			recreate();
	}
	
	@Override
    public void onStop() {
       super.onStop();
       EasyTracker.getInstance().setContext(this);
       EasyTracker.getInstance().activityStop(this);
	}
    
	@Override
	public void onBuildHeaders(List<Header> target) {
	    loadHeadersFromResource(R.xml.preference_headers, target);
	    Log.v(Classname, "onBuildHeaders()");
	}

}
