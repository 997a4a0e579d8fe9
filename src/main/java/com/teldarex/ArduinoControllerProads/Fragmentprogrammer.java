/*
 * Shows one numbered profile's controller screen and lets the user edit it: thirty buttons, two
 * prefix buttons, three seek bars and a settings button, each of which opens an editing dialog.
 * onCreate fixes the profile number and stores this instance and its fragment manager in static
 * fields. onViewCreated wires the listeners, and onResume calls Get_Prefs, which loads that
 * profile's saved values into static fields, and then Set_Hide, which writes them onto the views.
 * Because nearly all state is static, every instance shares it, and the instance created most
 * recently decides which views the static methods touch.
 */
package com.teldarex.ArduinoControllerProads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

public class Fragmentprogrammer extends Fragment{
	
	/**
	 * Profile number as text, shared by every instance and used as the prefix of every per-profile
	 * preference key: with "3", the IP is read from key "3ip" and button 5's text from "3text05".
	 */
	static String nr;
	/**
	 * Numeric copy of nr, set in onCreate and passed to StartActivity.setTabName in Set_Hide.
	 */
	private static int Nr;
	public static Context appContext;
	private static Activity appActivity;
	/**
	 * Fragment manager of the hosting activity, set in onCreate; all three dialog launchers show
	 * their dialogs through it, so none of them may run before onCreate.
	 */
	private static FragmentManager manager;
	/**
	 * Instance from the latest onCreate; Set_Hide finds every view through f.getActivity(), so it
	 * needs onCreate to have run and the fragment to be attached.
	 */
	private static Fragmentprogrammer f;
	private static SharedPreferences prefs;
	/**
	 * Log tag made of the class's simple name plus nr, e.g. "Fragmentprogrammer2"; it stays null
	 * until the first onCreate assigns it.
	 */
	private static String Classname;
	
	static SeekBar seekBar1;
	static SeekBar seekBar2;
	static SeekBar seekBar3;
	
	/**
	 * Last progress reported by whichever of the three seek bars moved most recently; the three
	 * bars share this one field.
	 */
	int value;
	
	public static String seekbar_color_1;
	public static String seekbar_color_2;
	public static String seekbar_color_3;
	
	private static boolean seekbar_change_1;
	private static boolean seekbar_change_2;
	private static boolean seekbar_change_3;
	
	public static String seekbar_prefix_1 = "";
	public static String seekbar_prefix_2 = "";
	public static String seekbar_prefix_3 = "";
	
		
	public String SetS01;
	public String SetS02;
	public String seturl;
	
	public static String prefix01 = "";
	public static String prefix01text = "";
	public static String prefix02 = "";
	public static String prefix02text = "";
	
	AlertDialog FirstRunDialog;
	private Handler.Callback mParentCallback;
	
	public static String Profile = "";
	public static String IP = " ";
	public static String Port = " ";
	public static String Appname = "";
	public static String Password = "";
	private WebView myWebView;
	
	public static String string01 = " ";
	public static String string02 = " ";
	public static String string03 = " ";
	public static String string04 = " ";
	public static String string05 = " ";
	public static String string06 = " ";
	public static String string07 = " ";
	public static String string08 = " ";
	public static String string09 = "";
	public static String string10 = "";
	public static String string11 = "";
	public static String string12 = "";
	public static String string13 = "";
	public static String string14 = "";
	public static String string15 = "";
	public static String string16 = "";
	public static String string17 = "";
	public static String string18 = "";
	public static String string19 = "";
	public static String string20 = "";
	public static String string21 = "";
	public static String string22 = "";
	public static String string23 = "";
	public static String string24 = "";
	public static String string25 = "";
	public static String string26 = "";
	public static String string27 = "";
	public static String string28 = "";
	public static String string29 = "";
	public static String string30 = "";
	
	public static String text01 = "";
	public static String text02 = "";
	public static String text03 = "";
	public static String text04 = "";
	public static String text05 = "";
	public static String text06 = "";
	public static String text07 = "";
	public static String text08 = "";
	public static String text09 = "";
	public static String text10 = "";
	public static String text11 = "";
	public static String text12 = "";
	public static String text13 = "";
	public static String text14 = "";
	public static String text15 = "";
	public static String text16 = "";
	public static String text17 = "";
	public static String text18 = "";
	public static String text19 = "";
	public static String text20 = "";
	public static String text21 = "";
	public static String text22 = "";
	public static String text23 = "";
	public static String text24 = "";
	public static String text25 = "";
	public static String text26 = "";
	public static String text27 = "";
	public static String text28 = "";
	public static String text29 = "";
	public static String text30 = "";
	
	/**
	 * Dialog labels: the "text" pair goes with a tap, which edits a button's label, and the "data"
	 * pair with a long press, which edits the string stored for it.
	 */
	String title_data = "Data string";
	String message_data = "Enter data string to send";
	String title_text = "Button text";
	String message_text = "Enter text to display on button";
	
	private static Button Button01;
	private static Button Button02;
	private static Button Button03;
	private static Button Button04;
	private static Button Button05;
	private static Button Button06;
	private static Button Button07;
	private static Button Button08;
	private static Button Button09;
	private static Button Button10;
	private static Button Button11;
	private static Button Button12;
	private static Button Button13;
	private static Button Button14;
	private static Button Button15;
	private static Button Button16;
	private static Button Button17;
	private static Button Button18;
	private static Button Button19;
	private static Button Button20;
	private static Button Button21;
	private static Button Button22;
	private static Button Button23;
	private static Button Button24;
	private static Button Button25;
	private static Button Button26;
	private static Button Button27;
	private static Button Button28;
	private static Button Button29;
	private static Button Button30;
	
	private static EditText EditText1;
	private static EditText EditText2;
	private static Button Set01;
	private static Button Set02;
	private static EditText EditText01;
	private static EditText EditText02;
	private Button SettingsButton;
	/**
	 * Loaded by Get_Prefs from key nr+"wv", defaulting to true when the key is absent.
	 */
	public static boolean WV;
	public String url;
	public String httpurl;
	public String dpurl;
	public String endurl;
	public boolean Error;
	
	/**
	 * The framework can rebuild a Fragment through its public no-argument constructor, so all
	 * setup lives here or in the lifecycle methods rather than in constructor parameters.
	 */
	public Fragmentprogrammer() {
		
		SetS01="";
		SetS02="";
		seturl = "/?";
		url = " ";
		httpurl = "http://";
		dpurl = ":";
		endurl = " ";
		
	}
	
	
   @Override
   public void onCreate(Bundle  savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This application context is replaced with StartActivity.appContext in onResume and in
        // Get_Prefs, so later code reads whichever was assigned last.
        appContext = getActivity().getApplication();
        appActivity = getActivity();
        
	    // Falls back to profile 1 when nr is null, empty, "0" or a number above 8: "9" becomes
	    // "1", while "4" keeps Nr = 4. Integer.valueOf throws NumberFormatException on text that
	    // is not an integer.
	    if (nr == null || nr.length() == 0 || "0".equals(nr) ||(Integer.valueOf(nr)>8) ) {
	    	nr = "1";
	    	Nr = 1;
	    	Log.i(Classname,"onCreate() reloading 1");
	    }else Nr = Integer.valueOf(nr);
		
	    // The tag is built only after nr is settled, so a fallback yields "Fragmentprogrammer1".
	    Classname = getClass().getSimpleName() + nr;
	    
	    Log.v(Classname,"onCreate() " + Classname);
	    Log.i(Classname,"nr= "+nr+" Nr= "+Nr);
  
        // Publishing this instance and its manager to static fields lets the static methods
        // Set_Hide and program_Settings_Action reach the views and show dialogs.
        f = this;
        manager = getActivity().getSupportFragmentManager();       
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	Log.v(Classname,"onActivityCreated() ");
	
    }
   
    @Override
	public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
    	Log.v(Classname,"onAttach");
	    
	}


    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState) {  	
    	Log.v(Classname,"onCreatedview() ");
    	
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.controller, container, false);
    }
 
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	Log.d(Classname,"onViewCreated() ");
       
    	// Listeners are wired here rather than in onCreate because startClickListener looks up
    	// every view through getView(), which is non-null only once the view exists.
    	startClickListener();
    }
   
   @Override
	public void onStart() {
		super.onStart();
		
		Log.v(Classname,"onStart()");
		
		// Reports a screen view named after the tag, e.g. "/Fragmentprogrammer2", to the tracker
		// held by StartActivity.
		StartActivity.mGaTracker.sendView("/"+Classname);
	}
   
   @Override
   public void onResume() {
       super.onResume();
       
       Log.v(Classname,"onResume() ");
       
       appContext = StartActivity.appContext;
       
       // Get_Prefs must run before Set_Hide, because Set_Hide only copies the freshly loaded
       // static values (labels, colors, profile name) onto the views.
       Get_Prefs();
       
       Set_Hide();
       
       // Get_Prefs defaults both values to "", so an unsaved IP or port shows this toast on every
       // resume.
       if (IP == null || IP.length()==0 ||Port == null || Port.length()==0) {
   		
   		Toast.makeText(appContext, "No connection settings",Toast.LENGTH_LONG).show();
   	}
	}
  
   @Override
	public void onPause() {
		super.onPause();
		
		Log.v(Classname,"onPause() ");
	}
  
   @Override
	public void onStop() {
		super.onStop();
		
		Log.v(Classname,"onStop() ");
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		Log.v(Classname,"onDestroyView() ");
	   }
	   
	@Override
   public void onDestroy() {
       super.onDestroy();
       
       Log.v(Classname,"onDestroy() ");
    }
    
 /**
  * Opens Program_Button_Dialog with the preference key to edit plus a title and message; the key
  * already carries the profile prefix, e.g. "2text07" when button 7 of profile 2 is tapped.
  */
 private void program_Button_Action(String key, String String_title, String String_message){
	Log.v(Classname,"action "+key);
	
      Program_Button_Dialog newFragment = new Program_Button_Dialog();
	    Bundle b = new Bundle();
	    b.putString("key",  key);
	    b.putString("String_title",  String_title);
	    b.putString("String_message",  String_message);
	    
	    Log.v(Classname, "Bundle "+b);
	    
	    newFragment.setArguments(b);
	    // The button, seek-bar and settings dialogs are all shown under the one tag "dialog".
	    newFragment.show(manager, "dialog");
	}
 
 /**
  * Opens Program_Seekbar_Dialog for bar "1", "2" or "3"; nr goes into the bundle alongside it so
  * the dialog knows the profile.
  */
 private void program_Seekbar_Action(String seekbar_nr){
		Log.v(Classname,"program_Seekbar_Action "+seekbar_nr);
		
	      Program_Seekbar_Dialog newFragment = new Program_Seekbar_Dialog();
		    Bundle b = new Bundle();
		    b.putString("seekbar_nr",  seekbar_nr);
		    b.putString("nr",  nr);
		    
		    Log.v(Classname, "Bundle "+b);
		    
		    newFragment.setArguments(b);
		    newFragment.show(manager, "dialog");
		}
 
	/**
	 * Static so that other code can open the settings dialog without an instance; it still depends
	 * on manager and nr having been set by onCreate.
	 */
	static void program_Settings_Action(){
			Log.v(Classname,"program_Settings_Action "+nr);
			
			Program_Settings_Dialog newFragment = new Program_Settings_Dialog();
			Bundle b = new Bundle();
			b.putString("nr",  nr);
			    
			Log.v(Classname, "Bundle "+b);
			    
			newFragment.setArguments(b);
			newFragment.show(manager, "dialog");
		}

	/**
	 * Wires a tap and a long press on each of the thirty numbered buttons and the two prefix
	 * buttons, an end-of-drag handler on the three seek bars, and a tap on the settings button.
	 * Every lookup goes through getView(), so this method must run after onCreateView.
	 */
	public void startClickListener() {
		Log.v(Classname, "startClickListener ");
	
		// Buttons 1 to 9 have zero-padded ids, so i = 4 looks up "oneButton04" and builds keys
		// ending in "04". If an id is missing from the layout, getIdentifier returns 0,
		// findViewById returns null and setOnClickListener throws.
		for (int i = 1; i < 10; ++i) {
			String I = Two_Digits(i);
		
			int resID = StartActivity.appContext.getResources().getIdentifier("oneButton" + I, "id", StartActivity.appContext.getPackageName());
			Button button = (Button) getView().findViewById(resID);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					program_Button_Action(nr+"text"+I,title_text,message_text);
				}
			});
		
			button.setOnLongClickListener(new View.OnLongClickListener() {
    			@Override
        			public boolean onLongClick(View v) {
					program_Button_Action(nr+"string"+I,title_data,message_data);

        			// Returning true consumes the long press, so a click is not also delivered
        			// when the finger lifts.
        			return true;
    			}
			});
		}
	
		// For 10 to 20, "oneButton"+i is already two digits, so the id lookup needs no padding and
		// Two_Digits returns i unchanged for the keys, e.g. "1string15".
		for (int i = 10; i < 21; ++i) {
			String I = Two_Digits(i);
		
			int resID = appContext.getResources().getIdentifier("oneButton" + i, "id", appContext.getPackageName());
			Button button = (Button) getView().findViewById(resID);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					program_Button_Action(nr+"text"+I,title_text,message_text);
				}
			});
		
		button.setOnLongClickListener(new View.OnLongClickListener() {
    		@Override
        		public boolean onLongClick(View v) {
					program_Button_Action(nr+"string"+I,title_data,message_data);

        		return true;
    		}
		});
		}

			
		// Buttons 21 to 30 use plain String.valueOf, which matches the padded form for every
		// number in this range.
		for (int i = 21; i < 31; ++i) {
			String I = String.valueOf(i);
			
			int resID = appContext.getResources().getIdentifier("oneButton" + i, "id", appContext.getPackageName());
			Button button = (Button) getView().findViewById(resID);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					program_Button_Action(nr+"text"+I,title_text,message_text);
				}
			});
			
			button.setOnLongClickListener(new View.OnLongClickListener() {
    			@Override
        		public boolean onLongClick(View v) {
					program_Button_Action(nr+"string"+I,title_data,message_data);

        			return true;
    			}
			});
		}
		
		// Dragging only updates value; the dialog opens when the finger is lifted, once per drag
		// and not once per progress step.
		seekBar1 = (SeekBar) getView().findViewById(R.id.seekBar1);
		seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) {
		    	program_Seekbar_Action("1");
		    } 
		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		    }
		    @Override
		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		    	value = progress; 
		    }
		});
		
		seekBar2 = (SeekBar) getView().findViewById(R.id.seekBar2);
		seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) {
		    	program_Seekbar_Action("2");
		    } 
		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		    }
		    @Override
		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		    	value = progress;
		    }
		});
		
		seekBar3 = (SeekBar) getView().findViewById(R.id.seekBar3);
		seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) {
		    	program_Seekbar_Action("3");
		    } 
		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		    }

		    @Override
		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		    	value = progress;
		    }
		});     
    

		// The prefix buttons follow the numbered buttons' pattern: a tap edits nr+"prefix01text"
		// (the label Set_Hide shows) and a long press edits nr+"prefix01".
		Set01 = (Button) getView().findViewById(R.id.oneSet01);
		Set01.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				program_Button_Action(nr+"prefix01text",title_text,message_text);
				}
		});
		
		Set01.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {	
					program_Button_Action(nr+"prefix01",title_data,message_data);
				
				return true;
			} 
		});
	
		Set02 = (Button) getView().findViewById(R.id.oneSet02);
		
		Set02.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				program_Button_Action(nr+"prefix02text",title_text,message_text);
			}
		});
		
		Set02.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				program_Button_Action(nr+"prefix02",title_data,message_data);
						
				return true;
			}
		});
		
		// Unlike the other launchers, the settings dialog takes no key, only the profile number.
		SettingsButton = (Button) getView().findViewById(R.id.buttonSettings);
		SettingsButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				program_Settings_Action();
			}
		});
	}

	
	@SuppressWarnings("unused")
	private static void toast(String string) {
		Toast toast = Toast.makeText(appContext, string, Toast.LENGTH_LONG);
		toast.show();
	}
	
	// Two-digit button number, zero-padded below 10
	private static String Two_Digits (int i){
		String I = String.valueOf(i);
		if(i<10){
			I= "0"+String.valueOf(i);
		}
		
		return I;
	  }
		
	/**
	 * Reads every value for profile nr from the default shared preferences into the static fields.
	 * A missing key gives "" for strings, "#000000" for seek-bar colors, true for wv and false for
	 * the seek-bar change flags.
	 */
	public static void Get_Prefs() {
		Log.v(Classname, "Get_Prefs");
		appContext = StartActivity.appContext;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

		IP = prefs.getString(nr + "ip", "");
		Port = prefs.getString(nr + "port", "");
		// Password and appname are read without the nr prefix, so all profiles share them.
		Password =  prefs.getString("password", "");
		Profile = prefs.getString(nr + "profile", "");
		Appname =  prefs.getString("appname", "");
		WV = prefs.getBoolean(nr + "wv", true);
		
		// These strings are handed to Color.parseColor in Set_Hide, so a stored value must be in a
		// format that method accepts, such as "#RRGGBB".
		seekbar_color_1 = prefs.getString(nr + "seekbar_color_1", "#000000");
		seekbar_color_2 = prefs.getString(nr + "seekbar_color_2", "#000000");
		seekbar_color_3 = prefs.getString(nr + "seekbar_color_3", "#000000");
		
		seekbar_prefix_1 = prefs.getString(nr + "seekbar_prefix_1", "");
		seekbar_prefix_2 = prefs.getString(nr + "seekbar_prefix_2", "");
		seekbar_prefix_3 = prefs.getString(nr + "seekbar_prefix_3", "");
		
		// These three flags are loaded here but are not read anywhere else in this class.
		seekbar_change_1 = prefs.getBoolean(nr + "seekbar_change_1", false);
		seekbar_change_2 = prefs.getBoolean(nr + "seekbar_change_2", false);
		seekbar_change_3 = prefs.getBoolean(nr + "seekbar_change_3", false);
		
		Log.v(Classname,"seekbar_change_1"+seekbar_change_1+seekbar_change_2+seekbar_change_3);

                        
		prefix01 = prefs.getString(nr + "prefix01", "");
		prefix01text = prefs.getString(nr + "prefix01text", "");
		prefix02 = prefs.getString(nr + "prefix02", "");
		prefix02text = prefs.getString(nr + "prefix02text", "");
	  
		// The key names match the ones startClickListener builds for long presses, e.g. nr "1"
		// with button 12 gives "1string12".
		string01 = prefs.getString(nr + "string01", "");
		string02 = prefs.getString(nr + "string02", "");
		string03 = prefs.getString(nr + "string03", "");
		string04 = prefs.getString(nr + "string04", "");
		string05 = prefs.getString(nr + "string05", "");
		string06 = prefs.getString(nr + "string06", "");
		string07 = prefs.getString(nr + "string07", "");
		string08 = prefs.getString(nr + "string08", "");
		string09 = prefs.getString(nr + "string09", "");
		string10 = prefs.getString(nr + "string10", "");
		string11 = prefs.getString(nr + "string11", "");
		string12 = prefs.getString(nr + "string12", "");
		string13 = prefs.getString(nr + "string13", "");
		string14 = prefs.getString(nr + "string14", "");
		string15 = prefs.getString(nr + "string15", "");
		string16 = prefs.getString(nr + "string16", "");
		string17 = prefs.getString(nr + "string17", "");
		string18 = prefs.getString(nr + "string18", "");
		string19 = prefs.getString(nr + "string19", "");
		string20 = prefs.getString(nr + "string20", "");
		string21 = prefs.getString(nr + "string21", "");
		string22 = prefs.getString(nr + "string22", "");
		string23 = prefs.getString(nr + "string23", "");
		string24 = prefs.getString(nr + "string24", "");
		string25 = prefs.getString(nr + "string25", "");
		string26 = prefs.getString(nr + "string26", "");
		string27 = prefs.getString(nr + "string27", "");
		string28 = prefs.getString(nr + "string28", "");
		string29 = prefs.getString(nr + "string29", "");
		string30 = prefs.getString(nr + "string30", "");
		
		// The key names match the ones built for taps, e.g. "1text12"; these are the labels
		// Set_Hide puts on the buttons.
		text01 = prefs.getString(nr + "text01", "");
		text02 = prefs.getString(nr + "text02", "");
		text03 = prefs.getString(nr + "text03", "");
		text04 = prefs.getString(nr + "text04", "");
		text05 = prefs.getString(nr + "text05", "");
		text06 = prefs.getString(nr + "text06", "");
		text07 = prefs.getString(nr + "text07", "");
		text08 = prefs.getString(nr + "text08", "");
		text09 = prefs.getString(nr + "text09", "");
		text10 = prefs.getString(nr + "text10", "");
		text11 = prefs.getString(nr + "text11", "");
		text12 = prefs.getString(nr + "text12", "");
		text13 = prefs.getString(nr + "text13", "");
		text14 = prefs.getString(nr + "text14", "");
		text15 = prefs.getString(nr + "text15", "");
		text16 = prefs.getString(nr + "text16", "");
		text17 = prefs.getString(nr + "text17", "");
		text18 = prefs.getString(nr + "text18", "");
		text19 = prefs.getString(nr + "text19", "");
		text20 = prefs.getString(nr + "text20", "");
		text21 = prefs.getString(nr + "text21", "");
		text22 = prefs.getString(nr + "text22", "");
		text23 = prefs.getString(nr + "text23", "");
		text24 = prefs.getString(nr + "text24", "");
		text25 = prefs.getString(nr + "text25", "");
		text26 = prefs.getString(nr + "text26", "");
		text27 = prefs.getString(nr + "text27", "");
		text28 = prefs.getString(nr + "text28", "");
		text29 = prefs.getString(nr + "text29", "");
		text30 = prefs.getString(nr + "text30", "");
		
	}
	
/**
 * Applies the values loaded by Get_Prefs to the activity's views, finding each one through
 * f.getActivity(), so it needs an attached latest instance and a laid-out controller view.
 */
public static void Set_Hide() {
		Log.v(Classname,"Set_Hide");
		
		// The settings button is first made visible and then hidden in landscape, so rotating back
		// to portrait shows it again on the next call.
		Button SettingsButton = (Button) f.getActivity().findViewById(R.id.buttonSettings);
		SettingsButton.setVisibility(View.VISIBLE);
		
		if (StartActivity.orientation == Configuration.ORIENTATION_LANDSCAPE){
			SettingsButton.setVisibility(View.GONE);
		}
		
		// The tab is named after the saved profile name, or "Profile 3" for nr "3" when none is
		// saved.
		if (Profile == null || Profile.length()==0){
			StartActivity.setTabName(Nr,"Profile " + nr);
		}else StartActivity.setTabName(Nr,Profile);
		
		WebView myWebView = (WebView)f.getActivity().findViewById(R.id.oneWebBrowser01);
		myWebView.setVisibility(View.GONE);
		
		seekBar1 = (SeekBar) f.getActivity().findViewById(R.id.seekBar1);
		Log.v(Classname, "seekbar_color_1 "+seekbar_color_1);
		// Color.parseColor throws IllegalArgumentException for text it cannot parse, and Get_Prefs
		// passes a saved value through unchecked.
		seekBar1.setBackgroundColor(Color.parseColor(seekbar_color_1));
		seekBar1.setVisibility(View.VISIBLE);
		
		seekBar2 = (SeekBar) f.getActivity().findViewById(R.id.seekBar2);
		Log.v(Classname, "seekbar_color_2 "+seekbar_color_2);
		seekBar2.setBackgroundColor(Color.parseColor(seekbar_color_2));
		seekBar2.setVisibility(View.VISIBLE);
        
		seekBar3 = (SeekBar) f.getActivity().findViewById(R.id.seekBar3);
		Log.v(Classname, "seekbar_color_3 "+seekbar_color_3);
		seekBar3.setBackgroundColor(Color.parseColor(seekbar_color_3));
		seekBar3.setVisibility(View.VISIBLE);
		
		// Both text inputs are hidden; their contents are never read in this class.
		EditText1 = (EditText) f.getActivity().findViewById(R.id.oneEditText01);
		EditText1.setVisibility(View.GONE);
		
		Set01 = (Button) f.getActivity().findViewById(R.id.oneSet01);
		// Labels come from the prefix01text and prefix02text keys, which a tap on each prefix
		// button edits.
		Set01.setText(prefix01text);
		EditText2 = (EditText) f.getActivity().findViewById(R.id.oneEditText02);
		EditText2.setVisibility(View.GONE);
		
		Set02 = (Button) f.getActivity().findViewById(R.id.oneSet02);
		Set02.setText(prefix02text);
		
		// Each numbered button gets the label stored under its textNN key, the same key a tap on
		// that button opens for editing.
		Button01 = (Button) f.getActivity().findViewById(R.id.oneButton01);
		Button01.setText(text01);
		
		Button02 = (Button) f.getActivity().findViewById(R.id.oneButton02);
		Button02.setText(text02);
		
		Button03 = (Button) f.getActivity().findViewById(R.id.oneButton03);
		Button03.setText(text03);
		
		Button04 = (Button) f.getActivity().findViewById(R.id.oneButton04);
		Button04.setText(text04);
		
		Button05 = (Button) f.getActivity().findViewById(R.id.oneButton05);
		Button05.setText(text05);
		
		Button06 = (Button) f.getActivity().findViewById(R.id.oneButton06);
		Button06.setText(text06);
		
		Button07 = (Button) f.getActivity().findViewById(R.id.oneButton07);
		Button07.setText(text07);
		
		Button08 = (Button) f.getActivity().findViewById(R.id.oneButton08);
		Button08.setText(text08);
		
		Button09 = (Button) f.getActivity().findViewById(R.id.oneButton09);
		Button09.setText(text09);
		
		Button10 = (Button) f.getActivity().findViewById(R.id.oneButton10);
		Button10.setText(text10);
		
		Button11 = (Button) f.getActivity().findViewById(R.id.oneButton11);
		Button11.setText(text11);
		
		Button12 = (Button) f.getActivity().findViewById(R.id.oneButton12);
		Button12.setText(text12);
		
		Button13 = (Button) f.getActivity().findViewById(R.id.oneButton13);
		Button13.setText(text13);
		
		Button14 = (Button) f.getActivity().findViewById(R.id.oneButton14);
		Button14.setText(text14);
		
		Button15 = (Button) f.getActivity().findViewById(R.id.oneButton15);
		Button15.setText(text15);
		
		Button16 = (Button) f.getActivity().findViewById(R.id.oneButton16);
		Button16.setText(text16);
		
		Button17 = (Button) f.getActivity().findViewById(R.id.oneButton17);
		Button17.setText(text17);
		
		Button18 = (Button) f.getActivity().findViewById(R.id.oneButton18);
		Button18.setText(text18);
		
		Button19 = (Button) f.getActivity().findViewById(R.id.oneButton19);
		Button19.setText(text19);
		
		Button20 = (Button) f.getActivity().findViewById(R.id.oneButton20);
		Button20.setText(text20);
		
		Button21 = (Button) f.getActivity().findViewById(R.id.oneButton21);
		Button21.setText(text21);
		
		Button22 = (Button) f.getActivity().findViewById(R.id.oneButton22);
		Button22.setText(text22);
		
		Button23 = (Button) f.getActivity().findViewById(R.id.oneButton23);
		Button23.setText(text23);
		
		Button24 = (Button) f.getActivity().findViewById(R.id.oneButton24);
		Button24.setText(text24);
		
		Button25 = (Button) f.getActivity().findViewById(R.id.oneButton25);
		Button25.setText(text25);
		
		Button26 = (Button) f.getActivity().findViewById(R.id.oneButton26);
		Button26.setText(text26);
		
		Button27 = (Button) f.getActivity().findViewById(R.id.oneButton27);
		Button27.setText(text27);
		
		Button28 = (Button) f.getActivity().findViewById(R.id.oneButton28);
		Button28.setText(text28);
		
		Button29 = (Button) f.getActivity().findViewById(R.id.oneButton29);
		Button29.setText(text29);
		
		Button30 = (Button) f.getActivity().findViewById(R.id.oneButton30);
		Button30.setText(text30);
		
	}
}
