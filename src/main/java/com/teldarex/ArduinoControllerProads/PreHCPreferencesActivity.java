package com.teldarex.ArduinoControllerProads;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

// The settings for Android below 3.0, which has no preference headers: the preference XMLs that preference_headers names
public class PreHCPreferencesActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(getClass().getSimpleName(), "onCreate()");
		// Both XMLs go onto one screen in this order: app settings, then the profiles.
		addPreferencesFromResource(R.xml.preferences);
		addPreferencesFromResource(R.xml.preferences_profiles);
	}
}
