/*
 * Preference activity that shows only the headers from preference_headers_widget.
 */
package com.teldarex.ArduinoControllerProads;

import android.annotation.SuppressLint;
import android.preference.PreferenceActivity;

import java.util.List;

@SuppressLint("NewApi") public class SettingsWidgetHC extends PreferenceActivity{

	@Override
	public void onBuildHeaders(List<Header> target) {
    		loadHeadersFromResource(R.xml.preference_headers_widget, target);
    }
}
