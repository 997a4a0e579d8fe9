/*
 * Shows a dialog that edits one profile's settings (name, IP, port, an enable flag and a response
 * flag), stored in the default SharedPreferences under keys prefixed with the "nr" argument.
 * Stored values are loaded into the widgets when the dialog is built. Ok writes all five back,
 * then refreshes Fragmentprogrammer and the start activity's titles.
 */
package com.teldarex.ArduinoControllerProads;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public class Program_Settings_Dialog extends DialogFragment {
	
	final String Classname = getClass().getSimpleName();
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Application appContext = getActivity().getApplication();
		Log.v(Classname, "onCreateDialog Program_Settings_Dialog");
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		
		Bundle bundle = getArguments();
		Log.v(Classname, "bundle "+bundle);
		// nr selects the profile: every key is nr plus a fixed suffix, and it is also shown in the
		// title.
		final String nr = bundle.getString("nr");
		Log.v(Classname, "nr "+nr);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    LayoutInflater inflater = getActivity().getLayoutInflater();
	    View view = inflater.inflate(R.layout.program_settings, null);
	    final EditText EditTextProfile = (EditText) view.findViewById(R.id.editTextProfile);
	    final EditText EditTextIP = (EditText) view.findViewById(R.id.editTextIP);
	    final EditText EditTextPort = (EditText) view.findViewById(R.id.editTextPort);
	    final CheckBox CheckBoxEnable = (CheckBox) view.findViewById(R.id.checkBoxEnable);
	    final CheckBox CheckBoxResponse = (CheckBox) view.findViewById(R.id.checkBoxResponse);
	    
	    final String ip_key = nr+"ip";
		final String port_key = nr+"port";
		final String profile_key = nr+"profile";
		final String enable_key = nr+"enable";
		// The response flag is kept under the suffix "wv", not "response".
		final String response_key = nr+"wv";
		
		// Keys never saved come back as null for the three strings.
		String ip = prefs.getString(ip_key, null);
		String port = prefs.getString(port_key, null);
		String profile = prefs.getString(profile_key, null);
		Boolean enable = prefs.getBoolean(enable_key, false);
		// When never saved, enable defaults to off and response to on.
		Boolean response = prefs.getBoolean(response_key, true);
		
		Log.v(Classname, "old values "+ip_key+" "+ip+" - "+port_key+" "+port+" - "+profile_key+" "+profile+" - "+enable_key+" "+enable+" - "+response_key+" "+response);
		
		EditTextProfile.setText(profile);
		EditTextIP.setText(ip);
		EditTextPort.setText(port);
		CheckBoxEnable.setChecked(enable);
		CheckBoxResponse.setChecked(response);
		
		builder.setView(view);
		builder.setTitle("Settings for profile "+nr);
		
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				String profile = EditTextProfile.getText().toString();
				String ip = EditTextIP.getText().toString();
				// The port is stored as the raw text typed, with no parsing or range check here.
				String port = EditTextPort.getText().toString();
				Boolean enable = CheckBoxEnable.isChecked();
				Boolean response = CheckBoxResponse.isChecked();
				
				prefs.edit().putString(profile_key, profile).commit();
				prefs.edit().putString(ip_key, ip).commit();
				prefs.edit().putString(port_key, port).commit();
				prefs.edit().putBoolean(enable_key, enable).commit();
				prefs.edit().putBoolean(response_key, response).commit();
				
				Log.v(Classname, "new values "+ip_key+" "+ip+" - "+port_key+" "+port+" - "+profile_key+" "+profile+" - "+enable_key+" "+enable+" - "+response_key+" "+response);
				
				// The refresh calls follow the synchronous commits, so they read the new values.
				Fragmentprogrammer.Get_Prefs();
				Fragmentprogrammer.Set_Hide();
				// Called last so the title display picks up a changed profile name.
				StartActivity.SetTitles();
			}
		});
		
		// Create the AlertDialog object and return it
		return builder.create();
	}
}
