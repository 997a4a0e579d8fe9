/*
 * Builds a single-choice AlertDialog from the fragment's arguments "title", "profile_name_array"
 * and "position". The position field follows each tap on an item, and OK or Cancel passes its
 * current value to the hosting activity, which has to implement AlertClickListener or the cast
 * throws.
 */
package com.teldarex.ArduinoControllerProads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

// Lets the user pick one of the profile names; the activity that shows it gets the choice
public class LocationDialog extends DialogFragment {

	public interface AlertClickListener {
		void onPositiveClick(int position);
		void onNegativeClick(int position);
	}

	final String Classname = getClass().getSimpleName();
	private int position;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// A missing "position" reads as 0, which preselects the first name.
		position = bundle.getInt("position");
		Log.v(Classname, "onCreateDialog position " + position);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(bundle.getString("title"));
		builder.setSingleChoiceItems(bundle.getStringArray("profile_name_array"), position, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				position = which;
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Log.v(Classname, "onPositiveClick " + position);
				((AlertClickListener) getActivity()).onPositiveClick(position);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Cancel reports the position too, which differs from the starting one if an item
				// was tapped before cancelling.
				Log.v(Classname, "onNegativeClick " + position);
				((AlertClickListener) getActivity()).onNegativeClick(position);
			}
		});
		return builder.create();
	}
}
