/*
 * Shows a dialog that edits three settings of one seekbar (a prefix text, a background color name
 * and an on-change flag) stored in the default SharedPreferences under keys built from the "nr"
 * and "seekbar_nr" arguments. The stored color name becomes a spinner position through getColor,
 * the spinner listener overwrites the shared color field as the user picks, and on Ok
 * getColorfromCode rewrites it before saving. After the three commits, Fragmentprogrammer is told
 * to reload its preferences and update what it hides.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

public class Program_Seekbar_Dialog extends DialogFragment {
	
	final String Classname = getClass().getSimpleName();
	/**
	 * Current color name, shared by onCreateDialog, the spinner listener and the Ok handler:
	 * loaded from prefs, replaced by each spinner pick, saved on Ok.
	 */
	private String color;
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Application appContext = getActivity().getApplication();
		Log.v(Classname, "onCreateDialog Program_Seekbar_Dialog");
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		
		Bundle bundle = getArguments();
		Log.v(Classname, "bundle "+bundle);
		// Both values come from the fragment arguments and are used only as key parts, so a
		// missing value is concatenated as the text "null".
		String seekbar_nr = bundle.getString("seekbar_nr");
		final String nr = bundle.getString("nr");
		Log.v(Classname, "nr "+nr);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    LayoutInflater inflater = getActivity().getLayoutInflater();
	    View view = inflater.inflate(R.layout.program_seekbar, null);
	    final EditText EditText1 = (EditText) view.findViewById(R.id.editTextPrefix);
	    final Spinner Spinner1 = (Spinner) view.findViewById(R.id.spinner_seekbar_background);
	    final CheckBox CheckBox1 = (CheckBox) view.findViewById(R.id.checkBox_on_seekbar_change);
	    
	    // Example: nr "1" and seekbar_nr "2" give "1seekbar_prefix_2", "1seekbar_color_2" and
	    // "1seekbar_change_2".
	    final String prefix_key = nr+"seekbar_prefix_"+seekbar_nr;
		final String color_key = nr+"seekbar_color_"+seekbar_nr;
		final String checkbox_key = nr+"seekbar_change_"+seekbar_nr;
		
		String prefix = prefs.getString(prefix_key, null);
		// An unset color defaults to "black", which getColor maps to spinner position 4.
		color = prefs.getString(color_key, "black");
		Boolean change = prefs.getBoolean(checkbox_key, false);
		
		Log.v(Classname, "old values "+prefix_key+" "+prefix+" - "+color_key+" "+color+" - "+checkbox_key+" "+change);
		
		EditText1.setText(prefix);
		CheckBox1.setChecked(change);
	    
	    // now set selected
	    int colorInt = getColor(color);
		Log.i(Classname, "colorInt "+colorInt);
	    // getColor's result is used directly as the spinner position, so its numbering must follow
	    // the order of the spinner's entries.
	    Spinner1.setSelection( colorInt ); 
	    Spinner1.setOnItemSelectedListener(new MyOnItemSelectedListener());
		
	    builder.setView(view);
	    builder.setTitle("Seekbar setup");
	    
		// Only Ok writes anything; the builder has no other button, so closing the dialog any
		// other way leaves the stored values unchanged.
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				String prefix = EditText1.getText().toString();
				Boolean change = CheckBox1.isChecked();
				
				prefs.edit().putString(prefix_key, prefix).commit();
				// The color saved is whatever the spinner last set; for example, "cyan" is stored
				// as "CYAN" and "red" is stored unchanged.
				prefs.edit().putString(color_key, getColorfromCode(color)).commit();
				prefs.edit().putBoolean(checkbox_key, change).commit();
				
				Log.v(Classname, "new values "+prefix_key+" "+prefix+" - "+color_key+" "+color+" - "+checkbox_key+" "+change);
				
				// These run after the synchronous commits, so Get_Prefs reads the values just
				// written.
				Fragmentprogrammer.Get_Prefs();
				Fragmentprogrammer.Set_Hide();
			}
		});
		
		// Create the AlertDialog object and return it
		return builder.create();
	}
	
    /**
     * Reacts only to events from the background spinner and copies the chosen item's text into
     * color.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

  			
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
              String selectedItem = parent.getItemAtPosition(pos).toString();
              Log.i( Classname, "selectedItem "+selectedItem);
        		
	          switch (parent.getId()) {
	          case R.id.spinner_seekbar_background:
                    Log.i( Classname, "selectedItem "+selectedItem);
              	  color = selectedItem;
              	  break;
	          }
        }

        public void onNothingSelected(AdapterView<?> parent) {
      // Do nothing.
        }
    }

	/**
	 * Maps a color name to a spinner position. Five colors are accepted in two spellings that give
	 * the same index, e.g. "darkgrey" and "DARKGRAY" both give 6. Any unrecognised name falls
	 * through to 0, the same index as "red".
	 */
	int getColor(String Color) {
		Log.i(Classname, "getColor(String Color) "+Color);
        int colorInt = 0;
        if(Color.equals("red"))
        	colorInt = 0;
        else if(Color.equals("green"))
        	colorInt = 1;
        else if(Color.equals("blue"))
        	colorInt = 2;
        else if(Color.equals("white"))
        	colorInt = 3;
        else if(Color.equals("black"))
        	colorInt = 4;
        else if(Color.equals("LIGHTGRAY"))
        	colorInt = 5;
        else if(Color.equals("DARKGRAY"))
        	colorInt = 6;
        else if(Color.equals("CYAN"))
        	colorInt = 7;
        else if(Color.equals("MAGENTA"))
        	colorInt = 8;
        else if(Color.equals("YELLOW"))
        	colorInt = 9;
        else if(Color.equals("lightgrey"))
        	colorInt = 5;
        else if(Color.equals("darkgrey"))
        	colorInt = 6;
        else if(Color.equals("cyan"))
        	colorInt = 7;
        else if(Color.equals("magenta"))
        	colorInt = 8;
        else if(Color.equals("yellow"))
        	colorInt = 9;
	    return colorInt;
	}
	
	
	/**
	 * Rewrites the five lowercase names to their uppercase forms, including the spelling change
	 * "lightgrey" to "LIGHTGRAY"; any other name is returned as given.
	 */
	String getColorfromCode(String Color) {
		Log.i(Classname, "getColorfromCode "+Color);
        if(Color.equals("lightgrey"))
        	Color = "LIGHTGRAY";
        else if(Color.equals("darkgrey"))
        	Color = "DARKGRAY";
        else if(Color.equals("cyan"))
        	Color = "CYAN";
        else if(Color.equals("magenta"))
        	Color = "MAGENTA";
        else if(Color.equals("yellow"))
        	Color = "YELLOW";
	    
	    return Color;
	}
}
