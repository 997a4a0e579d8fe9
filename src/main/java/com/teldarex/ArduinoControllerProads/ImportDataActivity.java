/*
 * Imports settings from an XML document handed to this activity into one of eight profile slots in
 * the default shared preferences. onCreate applies the stored theme and lists the eight profile
 * names, using "Profile n" when a slot has no name. It then shows a LocationDialog, which answers
 * through onPositiveClick or onNegativeClick. A positive answer turns the chosen index into the
 * key prefix nr, and importData opens the intent's URI either through the content resolver or as a
 * file path. parse_xml first deletes every key that starts with nr, then stores each element's
 * text under nr plus the tag name. After a successful import the app's launcher activity is
 * restarted.
 */
package com.teldarex.ArduinoControllerProads;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ImportDataActivity extends ActionBarActivity implements LocationDialog.AlertClickListener {
	
	private Context appContext;
	/**
	 * Static and set in onCreate; parse_xml relies on it being set before the dialog can answer.
	 */
	private static SharedPreferences prefs;
	private String Classname;
	/**
	 * Key prefix for the target slot; onPositiveClick replaces the default "8" with the chosen
	 * slot.
	 */
	private String nr = "8";
	/**
	 * Zero-based index of the selected radio item; it is passed to the dialog as the preselected
	 * entry.
	 */
	int position = 0;
	
    protected void onCreate(Bundle savedInstanceState) {
    	appContext = getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		// The theme is set before super.onCreate so the activity is built with it: "1" selects the
		// light theme, and any other value, or the missing-key default "0", selects
		// Theme_AppCompat.
		String Theme = prefs.getString("Theme", "0");
		Log.v(Classname, "Theme: " + Theme);
	   	if (Theme.equals("1"))
		{
			Log.v(Classname, "Theme: Theme_AppCompat_Light");
	   		setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
		}
		else
		{
			Log.v(Classname, "Theme: Theme_AppCompat");
			setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
		}
	   	super.onCreate(savedInstanceState);
	   	Classname = getClass().getSimpleName();
		Log.v(Classname, "onCreate() " + Classname);
		List<String> mStrings = new ArrayList<String>();
        // Slots run from 1 to 8 under keys like "3profile"; a slot with a missing or empty name is
        // shown as, for example, "Profile 3".
        for(int i = 1; i < 9; i++) {
        	String Profile_name = prefs.getString(i + "profile", null);
        	if(Profile_name == null || Profile_name.length() == 0){
        		Profile_name = "Profile " + i;
        	}
        	mStrings.add(Profile_name);
        }
        Log.v(Classname, "mStrings " + mStrings);
        String[] profile_name_array = new String[mStrings.size()];
		FragmentManager manager = getSupportFragmentManager();
		LocationDialog alert = new LocationDialog();
		Bundle b = new Bundle();
		b.putString( "title", "Choose location to store imported data" );
		b.putStringArray("profile_name_array", mStrings.toArray(profile_name_array));
		b.putInt( "position", position );
		alert.setArguments(b);
		alert.show(manager, "alert_dialog_radio");
    }
    
    /**
     * The dialog index is zero-based, so position 2 gives nr "3" and imported keys such as
     * "3port".
     */
    public void onPositiveClick(int position) {
    	this.position = position;
    	nr = String.valueOf(position+1);
    	Log.v(Classname, "nr " + nr);
    	Uri data = getIntent().getData();
        if (data != null) {
        	// Clearing the data means a later positive click finds none and does nothing.
        	getIntent().setData(null);//Remove data from intent
            try {
            	importData(data);
            } catch (Exception e) {
            	// Any parse or I/O failure closes the activity without restarting the app; keys
            	// already removed or written stay as they are.
            	Log.v(Classname, "Exception " + e);
                finish();
                return;
            }
            // Restart the activity
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( getBaseContext().getPackageName() );
            // The launcher activity is started with CLEAR_TOP, which drops activities above it if
            // it is already in the task, and then this activity closes.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }
    
    public void onNegativeClick(int position) {
    	finish();
    }
    
    private void importData(Uri data) throws XmlPullParserException, IOException {
    	Log.v(Classname, "data " + data);
        String scheme = data.getScheme();
        Log.v(Classname, "scheme " + scheme);
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            ContentResolver cr = getContentResolver();
            InputStream IStream = cr.openInputStream(data);
            // A null stream imports nothing and throws nothing, so onPositiveClick still restarts
            // the app.
            if (IStream != null) {
            	try {
            		parse_xml(IStream);
            	} finally {
            		IStream.close();
            	}
            }
        } else {
           String filePath = data.toString();
           int Index = filePath.indexOf(":");
           // Canonicalizing resolves ".." and symbolic links before the private-directory check,
           // so such a path cannot reach the app's own data.
           File xmlfile = new File(filePath.substring(Index + 1)).getCanonicalFile();
           if (isInPrivateDataDir(xmlfile)) {
               throw new IOException("Cannot import from application data: " + xmlfile);
           }
           FileInputStream FIStream = new FileInputStream(xmlfile);
           try {
        	   parse_xml(FIStream);
           } finally {
        	   FIStream.close();
           }
        }
    }
	
    private boolean isInPrivateDataDir(File file) throws IOException {
        // Both sides are canonical. Adding the separator stops a sibling from matching: with a
        // dataDir of "/d/app", "/d/app/f" matches but "/d/appx/f" does not.
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String path = file.getPath();
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }

    private void parse_xml(InputStream Stream) throws XmlPullParserException, IOException {
     	
     	Log.v(Classname, "parse_xml " + Stream);
        // This clears the slot first, so it holds only imported values. The match is a plain
        // prefix test, so nr "1" removes every key that begins with "1".
        Map<String, ?> keys = prefs.getAll();
        for(Map.Entry<String,?> entry : keys.entrySet()){
        	if (entry.getKey().startsWith(nr))
        	{
     		   prefs.edit().remove(entry.getKey()).commit();
        	}
        }
    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
    	String Name = null;
    	String Value = null;
    	// Stays true from a start tag until its first text or end tag, so only text that directly
    	// follows an opening tag is stored, and whitespace between elements is skipped.
    	boolean start_tag = false;
    	// A null encoding lets the parser detect the encoding from the document.
    	xpp.setInput(Stream, null);
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
         if(eventType == XmlPullParser.START_DOCUMENT) {
          	Log.v(Classname, "Start document");
         } else if(eventType == XmlPullParser.START_TAG) {
        	start_tag = true;
        	Name = xpp.getName();
         } else if(eventType == XmlPullParser.END_TAG) {
        	 start_tag = false;
         } else if(eventType == XmlPullParser.TEXT) {
        	 if (start_tag == true)
        	 {
        		 start_tag = false;
        		 Value = xpp.getText().trim();
                 // Only the exact lowercase words "true" and "false" become booleans; in slot 3,
                 // "<x>true</x>" stores boolean true under "3x", and "<port> 80 </port>" stores
                 // the string "80" under "3port".
                 if (Value.equals("true") || Value.equals("false"))
                 {
         			prefs.edit().putBoolean(nr + Name, Boolean.valueOf(Value)).commit();
         			Log.v(Classname, "Boolean.valueOf " + nr + Name + ": " + Boolean.valueOf(Value));
                 }
                 else
                 {
	        		 // Empty or whitespace-only text is not written, so that key stays removed
	        		 // from the slot.
	        		 if (Value.length() == 0)
	         		 {
	         			Log.v(Classname, "Value isEmpty " + nr + Name + ": " + Value);
	         		 }
	         		 else
	         		 {
	         			prefs.edit().putString(nr + Name, Value).commit();
	         			Log.v(Classname, "putString " + nr + Name + ": " + Value);
	         		 }
                 }
        	 }
         }
         eventType = xpp.next();
        }
        Log.v(Classname, "End document");
        // The callers also close this stream in their finally blocks.
        Stream.close();
    }
}
