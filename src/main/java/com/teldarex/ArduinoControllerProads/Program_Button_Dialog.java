/*
 * Dialog that edits a single string preference. The caller's arguments supply the message, the
 * title and the preference key, and the text field starts with the key's current value. The Ok
 * button or a matching keyboard action saves the text through store_new_value. That method commits
 * the value and then calls Fragmentprogrammer.Get_Prefs and Set_Hide. The arguments bundle must be
 * set before the dialog is created.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class Program_Button_Dialog extends DialogFragment {
	
	@Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final String Classname = getClass().getSimpleName();
		final Application appContext = getActivity().getApplication();
		Log.v(Classname, "onCreateDialog " + savedInstanceState);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		final Bundle bundle = this.getArguments();
		Log.v(Classname, "bundle " + bundle);
		// The keys "String_message", "String_title" and "key" are read from the arguments; any
		// that is absent reads as null.
		final String String_message = bundle.getString("String_message");
		final String String_title = bundle.getString("String_title");
		final String key = bundle.getString("key");
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The view is inflated without a parent because the builder attaches it to the dialog.
		View view = getActivity().getLayoutInflater().inflate(R.layout.program, null);
		final EditText EditText1 = (EditText) view.findViewById(R.id.editTextProgram);
		TextView textViewProgram = (TextView) view.findViewById(R.id.textViewProgram);
		textViewProgram.setText(String_message);
		EditText1.setImeOptions(EditorInfo.IME_ACTION_DONE);
		EditText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			   public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
			      boolean handled = false;
			      // && binds tighter than ||, so this reads as SEARCH, or DONE, or (key down and
			      // Enter), or a key code of 9. Short-circuiting means that for a DONE action the
			      // event is never looked at.
			      if (actionId == EditorInfo.IME_ACTION_SEARCH ||
			    	  actionId == EditorInfo.IME_ACTION_DONE ||
			          event.getAction() == KeyEvent.ACTION_DOWN &&
			          event.getKeyCode() == KeyEvent.KEYCODE_ENTER||event.getKeyCode()==KeyEvent.KEYCODE_9) {
			         // Saving from the keyboard does not close the dialog itself; returning true
			         // consumes the action.
			         store_new_value(Classname, prefs, key, EditText1);
			         handled = true;
			      }
			      return handled;
			   }
			});  
		// With no stored value the field starts empty.
		String text = prefs.getString(key, null);
		EditText1.setText(text);
		builder.setView(view);
		builder.setTitle(String_title);
		// Only Ok saves; cancelling or going back leaves the stored value unchanged.
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				      store_new_value(Classname, prefs, key, EditText1);
					}
				});
		// The whole text is selected when the field gains focus, so typing replaces the old value.
		EditText1.setSelectAllOnFocus(true);
		return builder.create();
	}
	/**
	 * Stores the raw text, including an empty string, under the given key.
	 */
	private void store_new_value(String Classname, SharedPreferences prefs, String key, EditText EditText1){
		String new_value = EditText1.getText().toString();
		Log.v(Classname, "new_value " + new_value + " key " + key);
	    // commit writes synchronously, so Fragmentprogrammer reads the new value on the next line.
	    prefs.edit().putString(key, new_value).commit();
	    Fragmentprogrammer.Get_Prefs();
	    Fragmentprogrammer.Set_Hide();
	}
}
