package com.teldarex.ArduinoControllerProads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Fragmentcontroller extends Fragment {
	/**
	 * Key suffixes for connection and naming settings; most are read with the profile number in
	 * front, so "ip" for profile 2 is stored as "2ip", while Get_Prefs reads the password and app
	 * name keys without a prefix, so those two are shared by all profiles.
	 */
	public static final String PREF_IP = "ip";
	public static final String PREF_PORT = "port";
	public static final String PREF_PASSWORD = "password";

	public static final String PREF_PROFILE = "profile";
	public static final String PREF_APPNAME = "appname";
	
	public static final String PREF_WV = "wv";
	/**
	 * Keys for the 30 button command strings that are appended to the URL query; for profile 1 the
	 * first one is stored as "1string01".
	 */
	public static final String PREF_BUTTON01 = "string01";
	public static final String PREF_BUTTON02 = "string02";
	public static final String PREF_BUTTON03 = "string03";
	public static final String PREF_BUTTON04 = "string04";
	public static final String PREF_BUTTON05 = "string05";
	public static final String PREF_BUTTON06 = "string06";
	public static final String PREF_BUTTON07 = "string07";
	public static final String PREF_BUTTON08 = "string08";
	public static final String PREF_BUTTON09 = "string09";
	public static final String PREF_BUTTON10 = "string10";
	public static final String PREF_BUTTON11 = "string11";
	public static final String PREF_BUTTON12 = "string12";
	public static final String PREF_BUTTON13 = "string13";
	public static final String PREF_BUTTON14 = "string14";
	public static final String PREF_BUTTON15 = "string15";
	public static final String PREF_BUTTON16 = "string16";
	public static final String PREF_BUTTON17 = "string17";
	public static final String PREF_BUTTON18 = "string18";
	public static final String PREF_BUTTON19 = "string19";
	public static final String PREF_BUTTON20 = "string20";
	public static final String PREF_BUTTON21 = "string21";
	public static final String PREF_BUTTON22 = "string22";
	public static final String PREF_BUTTON23 = "string23";
	public static final String PREF_BUTTON24 = "string24";
	public static final String PREF_BUTTON25 = "string25";
	public static final String PREF_BUTTON26 = "string26";
	public static final String PREF_BUTTON27 = "string27";
	public static final String PREF_BUTTON28 = "string28";
	public static final String PREF_BUTTON29 = "string29";
	public static final String PREF_BUTTON30 = "string30";

	/**
	 * Keys for the 30 button labels; Set_Hide makes a button invisible when its label is empty.
	 */
	public static final String PREF_BUTTONTEXT01 = "text01";
	public static final String PREF_BUTTONTEXT02 = "text02";
	public static final String PREF_BUTTONTEXT03 = "text03";
	public static final String PREF_BUTTONTEXT04 = "text04";
	public static final String PREF_BUTTONTEXT05 = "text05";
	public static final String PREF_BUTTONTEXT06 = "text06";
	public static final String PREF_BUTTONTEXT07 = "text07";
	public static final String PREF_BUTTONTEXT08 = "text08";
	public static final String PREF_BUTTONTEXT09 = "text09";
	public static final String PREF_BUTTONTEXT10 = "text10";
	public static final String PREF_BUTTONTEXT11 = "text11";
	public static final String PREF_BUTTONTEXT12 = "text12";
	public static final String PREF_BUTTONTEXT13 = "text13";
	public static final String PREF_BUTTONTEXT14 = "text14";
	public static final String PREF_BUTTONTEXT15 = "text15";
	public static final String PREF_BUTTONTEXT16 = "text16";
	public static final String PREF_BUTTONTEXT17 = "text17";
	public static final String PREF_BUTTONTEXT18 = "text18";
	public static final String PREF_BUTTONTEXT19 = "text19";
	public static final String PREF_BUTTONTEXT20 = "text20";
	public static final String PREF_BUTTONTEXT21 = "text21";
	public static final String PREF_BUTTONTEXT22 = "text22";
	public static final String PREF_BUTTONTEXT23 = "text23";
	public static final String PREF_BUTTONTEXT24 = "text24";
	public static final String PREF_BUTTONTEXT25 = "text25";
	public static final String PREF_BUTTONTEXT26 = "text26";
	public static final String PREF_BUTTONTEXT27 = "text27";
	public static final String PREF_BUTTONTEXT28 = "text28";
	public static final String PREF_BUTTONTEXT29 = "text29";
	public static final String PREF_BUTTONTEXT30 = "text30";
	
	/**
	 * Keys for the two text-entry commands: the prefix is placed before the typed value in the
	 * URL, and the "text" variant labels the matching send button.
	 */
	public static final String PREF_PREFIX01 = "prefix01";
	public static final String PREF_PREFIX02 = "prefix02";
	public static final String PREF_PREFIX01TEXT = "prefix01text";
	public static final String PREF_PREFIX02TEXT = "prefix02text";
	
	/**
	 * Query prefixes for the three seek bars; Set_Hide hides a bar whose prefix is empty.
	 */
	public static final String PREF_SEEKBAR_PREFIX_1 = "seekbar_prefix_1";
	public static final String PREF_SEEKBAR_PREFIX_2 = "seekbar_prefix_2";
	public static final String PREF_SEEKBAR_PREFIX_3 = "seekbar_prefix_3";
	
	/**
	 * Boolean keys that decide whether a seek bar also sends requests while it is being dragged,
	 * not only when it is released.
	 */
	public static final String PREF_SEEKBAR_CHANGE_1 = "seekbar_change_1";
	public static final String PREF_SEEKBAR_CHANGE_2 = "seekbar_change_2";
	public static final String PREF_SEEKBAR_CHANGE_3 = "seekbar_change_3";
	
	/**
	 * Keys for the seek bar background colours, passed to Color.parseColor and defaulting to
	 * "#000000" in Get_Prefs.
	 */
	public static final String PREF_SEEKBAR_COLOR_1 = "seekbar_color_1";
	public static final String PREF_SEEKBAR_COLOR_2 = "seekbar_color_2";
	public static final String PREF_SEEKBAR_COLOR_3 = "seekbar_color_3";

	/**
	 * Current profile's settings as loaded by Get_Prefs; being static, they are shared by every
	 * instance and can be filled by the static Import.
	 */
	public static String prefix01 = "";
	public static String prefix01text = "";
	public static String prefix02 = "";
	public static String prefix02text = "";
	/**
	 * Whether the WebView is shown at all; Get_Prefs defaults it to true when the profile has no
	 * value.
	 */
	public static boolean WV;

	/**
	 * The single-space starting values of IP and Port are replaced by Get_Prefs, whose default is
	 * "", which is what the empty check in onResume tests.
	 */
	public static String Profile = "";
	public static String IP = " ";
	public static String Port = " ";
	public static String Appname = "";
	public static String Password = "";

	/**
	 * Command strings appended to the query by the 30 buttons; each click reads the field at click
	 * time, so a later Get_Prefs takes effect without wiring the listeners again.
	 */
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

	/**
	 * Button labels; an empty label leaves its button invisible.
	 */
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
	 * Profile number as text, used in front of every per-profile key; Nr holds the same number as
	 * an int for the tab title.
	 */
	static String nr = "1";
	private static int Nr;
	public static Context appContext;
	/**
	 * Log tag built in onCreate from the class name plus nr; until the first onCreate it is null.
	 */
	private static String Classname;
	/**
	 * Set by onReceivedError and cleared before each load, so onPageFinished shows the page only
	 * when the current load reported no error.
	 */
	public boolean Error;
	AlertDialog FirstRunDialog;
	private WebView myWebView;
	private EditText EditText1, EditText2;
	private EditText EditText01, EditText02;
	public String SetS01 = "";
	public String SetS02 = "";
	public String seturl = "/?";
	public String url = " ";
	public String httpurl = "http://";
	public String dpurl = ":";
	public String endurl = " ";
	/**
	 * Button fields are looked up again in both startClickListener and Set_Hide, so each holds the
	 * view of the latest layout.
	 */
	private Button Button01, Button02, Button03, Button04, Button05,
			Button06, Button07, Button08, Button09, Button10, Button11,
			Button12, Button13, Button14, Button15, Button16, Button17,
			Button18, Button19, Button20, Button21, Button22, Button23,
			Button24, Button25, Button26, Button27, Button28, Button29,
			Button30;
	/**
	 * The three seek bars, wired in startClickListener and shown or coloured in Set_Hide.
	 */
	SeekBar seekBar1;
	SeekBar seekBar2;
	SeekBar seekBar3;
	private Button Set01, Set02;
	private static SharedPreferences prefs;
	/**
	 * Query prefixes used by the seek bars when sending their value.
	 */
	public static String seekbar_prefix_1 = "";
	public static String seekbar_prefix_2 = "";
	public static String seekbar_prefix_3 = "";
	
	/**
	 * Colour strings for the seek bars; null until Get_Prefs runs.
	 */
	public static String seekbar_color_1;
	public static String seekbar_color_2;
	public static String seekbar_color_3;
	
	/**
	 * Live-change switches read by onProgressChanged; default false in Get_Prefs.
	 */
	private static boolean seekbar_change_1;
	private static boolean seekbar_change_2;
	private static boolean seekbar_change_3;
	
	/**
	 * Last progress reported by any of the three seek bars; all three share this one field, and a
	 * release sends whatever it holds.
	 */
	int value;
	private Handler.Callback mParentCallback;
	/**
	 * Background request gate: a new HTTPaction starts only while taskFinished is true, and
	 * onPostExecute sets it back.
	 */
	private AsyncTask<String, Void, String> task;
	private boolean taskFinished = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the application context so the static field does not hold the activity; onResume
		// later replaces it with StartActivity.appContext.
		appContext = getActivity().getApplication();

		// Falls back to profile 1 when nr is null, empty, the literal "0" or a number above 8; a
		// non-numeric nr makes Integer.valueOf throw a NumberFormatException here.
		if (nr == null || nr.length() == 0 || nr == "0" || Integer.valueOf(nr) > 8) {
			nr = "1";
			Nr = 1;
			Log.i(Classname, "onCreate() reloading 1");
		}else
			Nr = Integer.valueOf(nr);

		// Example: nr "2" gives the log and tracking name "Fragmentcontroller2".
		Classname = getClass().getSimpleName() + nr;

		Log.v(Classname, "onCreate() " + Classname);
		
		Log.i(Classname, "nr= " + nr + " Nr= " + Nr);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v(Classname, "onActivityCreated() ");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v(Classname, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.v(Classname, "onCreatedview() ");

		// Inflates without attaching to the container; every later getView().findViewById depends
		// on this view tree.
		return inflater.inflate(R.layout.controller, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d(Classname, "onViewCreated() ");
		// Listeners are attached once per view; Set_Hide later changes only labels and visibility,
		// not the listeners.
		startClickListener();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(Classname, "onStart()");
		// Reports a screen view named "/" plus the log tag to the tracker held by StartActivity.
		StartActivity.mGaTracker.sendView("/"+Classname);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(Classname, "onResume() ");
		// Order matters here: the context is refreshed, the profile settings are loaded, the views
		// are updated from them, and only then is the base page loaded from the freshly read IP
		// and Port.
		appContext = StartActivity.appContext;
		Get_Prefs();
		Set_Hide();
		DefaultWebBrowser();
		// The toast warns but does not stop the load; DefaultWebBrowser has already been called
		// with the empty host or port.
		if (IP == null || IP.length() == 0 || Port == null || Port.length() == 0) {
			Toast toast = Toast.makeText(appContext, "No connection settings", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(Classname, "onPause() ");
		// Stops and hides the page on pause; it becomes visible again through Set_Hide and
		// onPageFinished when WV is true.
		WebView myWebView = (WebView) getView().findViewById(
				R.id.oneWebBrowser01);
		myWebView.stopLoading();
		myWebView.clearView();
		myWebView.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v(Classname, "onStop() ");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.v(Classname, "onDestroyView() ");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.v(Classname, "onDestroy() ");
		// The myWebView field is assigned only in onPageFinished, so it may still be null here;
		// each call sits in its own try so one failure does not skip the next one.
		try {
			myWebView.stopLoading();
		} catch (Exception e) {
		}

		try {
			myWebView.clearView();
		} catch (Exception e) {
		}

		try {
			myWebView.destroy();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true only when a network is active and a GET to the base URL answers HTTP 200; no
	 * network, any other status or an IOException gives false, and the connect attempt is limited
	 * to 1000 ms.
	 */
	public boolean isOnline() {
		try {
			ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
				Log.d(Classname, "Test connection");
				URL url = new URL(httpurl + IP + dpurl + Port + seturl);
				Log.d(Classname, "Connection to test " + httpurl + IP + dpurl
						+ Port + seturl);
				HttpURLConnection urlc = (HttpURLConnection) url
						.openConnection();
				urlc.setConnectTimeout(1000);
				urlc.connect();
				if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
					Log.d(Classname, "Connection OK");
					urlc.disconnect();
					return true;
				} else {
					Log.d(Classname, "Connection Failed");
					urlc.disconnect();
					return false;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d(Classname, "Connection Error");
		return false;
	}

	public void action(String url) {
		String URL = httpurl + IP + dpurl + Port + seturl + url
				+ endurl;
		Log.v(Classname, "action " + URL);
		StartActivity.mGaTracker.sendEvent(Classname, "action" ,URL , null);
		// FinishedLoading and Error are reset before the load so the MyWebViewClient callbacks for
		// this request set them afresh.
		StartActivity.FinishedLoading = false;
		Error = false;
		WebView myWebView = (WebView) getView().findViewById(
				R.id.oneWebBrowser01);
		// A new client is attached on every load; it is the one that handles the finish and error
		// callbacks for this URL.
		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.loadUrl(URL);
	}

	/**
	 * Loads the base URL with no command, used on resume to show the device page for the current
	 * profile.
	 */
	public void DefaultWebBrowser() {
		String URL = httpurl + IP + dpurl + Port + seturl;
		Log.v(Classname, "DefaultWebBrowser " + URL);
		StartActivity.mGaTracker.sendEvent(Classname, "DefaultWebBrowser" ,URL , null);
		StartActivity.FinishedLoading = false;
		Error = false;
		WebView myWebView = (WebView) getView().findViewById(
				R.id.oneWebBrowser01);
		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.loadUrl(URL);
	}

	/**
	 * Reads the first text field into SetS01; SetWebBrowser01 depends on this field, not on the
	 * view directly.
	 */
	public void GetSet01() {
		EditText01 = (EditText) getView().findViewById(R.id.oneEditText01);
		SetS01 = EditText01.getText().toString();
	}

	/**
	 * Sends prefix01 plus the typed text; with prefix01 "pwm=" and input "120" the URL ends in
	 * "?pwm=120 ".
	 */
	public void SetWebBrowser01() {
		StartActivity.FinishedLoading = false;
		Error = false;
		GetSet01();
		// Empty input sends nothing, but the flag resets above have already run.
		if (!SetS01.equals("")) {
			String URL = httpurl + IP + dpurl + Port + seturl
					+ prefix01 + SetS01 + endurl;
			Log.v(Classname, "action " + URL);
			StartActivity.mGaTracker.sendEvent(Classname, "Set01" ,URL , null);
			WebView myWebView = (WebView) getView().findViewById(
					R.id.oneWebBrowser01);
			myWebView.setWebViewClient(new MyWebViewClient());
			myWebView.loadUrl(URL);
		}
	}

	/**
	 * Reads the second text field into SetS02 for SetWebBrowser02.
	 */
	public void GetSet02() {
		EditText02 = (EditText) getView().findViewById(R.id.oneEditText02);
		SetS02 = EditText02.getText().toString();
	}

	/**
	 * Same as SetWebBrowser01 but with prefix02 and the second text field.
	 */
	public void SetWebBrowser02() {
		StartActivity.FinishedLoading = false;
		Error = false;
		GetSet02();
		if (!SetS02.equals("")) {
			String URL = httpurl + IP + dpurl + Port + seturl
					+ prefix02 + SetS02 + endurl;
			Log.v(Classname, "action " + URL);
			StartActivity.mGaTracker.sendEvent(Classname, "Set02" ,URL , null);
			WebView myWebView = (WebView) getView().findViewById(
					R.id.oneWebBrowser01);
			myWebView.setWebViewClient(new MyWebViewClient());
			myWebView.loadUrl(URL);
		}
	}

	/**
	 * Sends a seek bar value through the WebView; prefix "s1=" and progress 42 give a URL ending
	 * in "?s1=42 ".
	 */
	public void SetSeekbar(String prefix, int value) {
		StartActivity.FinishedLoading = false;
		Error = false;
		String URL = httpurl + IP + dpurl + Port + seturl + prefix
				+ value + endurl;
		Log.v(Classname, "action " + URL);
		StartActivity.mGaTracker.sendEvent(Classname, "prefix" ,URL , null);
		WebView myWebView = (WebView) getView().findViewById(
				R.id.oneWebBrowser01);
		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.loadUrl(URL);
	}
	
	/**
	 * Live variant used while dragging: no endurl is added and the request runs in HTTPaction
	 * instead of the WebView, so the page is not reloaded on every step.
	 */
	public void SetSeekbar_change(String prefix, int value) {
		String URL = httpurl + IP + dpurl + Port + seturl + prefix
				+ value;
		Log.v(Classname, "SetSeekbar_change " + URL);
		
		// Only one background request at a time; changes during a running request are dropped
		task = new HTTPaction();
		// The flag is cleared before execute, so further progress events are logged and dropped
		// until onPostExecute sets it true again; a fresh HTTPaction is built each call because an
		// AsyncTask can run only once.
		if (taskFinished) {
			taskFinished = false;
			task.execute(URL);
		}else
			Log.v(Classname, "SetSeekbar_change not finished");
	}

	/**
	 * Wires every listener of the page; called from onViewCreated once the layout exists, since
	 * each lookup uses getView().
	 */
	public void startClickListener() {

		seekBar1 = (SeekBar) getView().findViewById(R.id.seekBar1);
		seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue,
					boolean fromUser) {
				// fromUser is not checked, so progress set from code also updates value and, with
				// live change on, sends a request.
				value = progresValue;
				if(seekbar_change_1)
					SetSeekbar_change(seekbar_prefix_1, value);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Release always sends the final value through the WebView, whether or not live
				// requests were sent during the drag.
				SetSeekbar(seekbar_prefix_1, value);
			}
		});

		seekBar2 = (SeekBar) getView().findViewById(R.id.seekBar2);
		seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue,
					boolean fromUser) {
				// Same pattern as the first seek bar, using the second prefix and live-change
				// switch.
				value = progresValue;
				if(seekbar_change_2)
					SetSeekbar_change(seekbar_prefix_2, value);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Final value of the second bar on release.
				SetSeekbar(seekbar_prefix_2, value);

			}
		});

		seekBar3 = (SeekBar) getView().findViewById(R.id.seekBar3);
		seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue,
					boolean fromUser) {
				// Same pattern again for the third bar.
				value = progresValue;
				if(seekbar_change_3)
					SetSeekbar_change(seekbar_prefix_3, value);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Final value of the third bar on release.
				SetSeekbar(seekbar_prefix_3, value);

			}
		});

		Set01 = (Button) getView().findViewById(R.id.oneSet01);
		Set01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SetWebBrowser01 calls GetSet01 itself, so the text is read twice with the same
				// result.
				GetSet01();
				SetWebBrowser01();
			}
		});
		final EditText ET1 = (EditText) getView().findViewById(R.id.oneEditText01);
		// Asks the keyboard for a Done action, which the listener below treats as send.
		ET1.setImeOptions(EditorInfo.IME_ACTION_DONE);
		ET1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            // For Done or Search the event checks are skipped by short-circuit evaluation;
	            // other actions send on an Enter key press or any event with the 9 key code.
	            if (actionId == EditorInfo.IME_ACTION_DONE
	                    || actionId == EditorInfo.IME_ACTION_SEARCH 
	                    || (event.getAction() == KeyEvent.ACTION_DOWN
	                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
	                    || event.getKeyCode() == KeyEvent.KEYCODE_9) {
	                GetSet01();
	                // Selects the sent text so the next typing replaces it.
	                ET1.selectAll(); 
	                SetWebBrowser01();
	                handled = true;
	            }
	            // Returning true tells the editor the action was consumed.
	            return handled;
	        }
	    });

		Set02 = (Button) getView().findViewById(R.id.oneSet02);
		// Second send button, same flow as the first with the second text field.
		Set02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetSet02();
				SetWebBrowser02();
			}
		});

		final EditText ET2 = (EditText) getView().findViewById(R.id.oneEditText02);
		// Same keyboard setup and send rules as the first text field.
		ET2.setImeOptions(EditorInfo.IME_ACTION_DONE);
		ET2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE
	                    || actionId == EditorInfo.IME_ACTION_SEARCH 
	                    || (event.getAction() == KeyEvent.ACTION_DOWN
	                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
	                    || event.getKeyCode() == KeyEvent.KEYCODE_9) {
	                // Reads, selects and sends the second field's text.
	                GetSet02();
	                ET2.selectAll(); 
	                SetWebBrowser02();
	                handled = true;
	            }
	            return handled;
	        }
	    });
	    
		// Each of the 30 buttons sends its matching stringNN through action; an empty command
		// loads the base URL plus the trailing space.
		Button01 = (Button) getView().findViewById(R.id.oneButton01);
		Button01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string01);
			}
		});

		Button02 = (Button) getView().findViewById(R.id.oneButton02);
		Button02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string02);
			}
		});

		Button03 = (Button) getView().findViewById(R.id.oneButton03);
		Button03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string03);
			}
		});

		Button04 = (Button) getView().findViewById(R.id.oneButton04);
		Button04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string04);
			}
		});

		Button05 = (Button) getView().findViewById(R.id.oneButton05);
		Button05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string05);
			}
		});

		Button06 = (Button) getView().findViewById(R.id.oneButton06);
		Button06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string06);
			}
		});

		Button07 = (Button) getView().findViewById(R.id.oneButton07);
		Button07.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string07);
			}
		});

		Button08 = (Button) getView().findViewById(R.id.oneButton08);
		Button08.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string08);
			}
		});

		Button09 = (Button) getView().findViewById(R.id.oneButton09);
		Button09.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string09);
			}
		});

		Button10 = (Button) getView().findViewById(R.id.oneButton10);
		Button10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string10);
			}
		});

		Button11 = (Button) getView().findViewById(R.id.oneButton11);
		Button11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string11);
			}
		});

		Button12 = (Button) getView().findViewById(R.id.oneButton12);
		Button12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string12);
			}
		});

		Button13 = (Button) getView().findViewById(R.id.oneButton13);
		Button13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string13);
			}
		});

		Button14 = (Button) getView().findViewById(R.id.oneButton14);
		Button14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string14);
			}
		});

		Button15 = (Button) getView().findViewById(R.id.oneButton15);
		Button15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string15);
			}
		});

		Button16 = (Button) getView().findViewById(R.id.oneButton16);
		Button16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string16);
			}
		});

		Button17 = (Button) getView().findViewById(R.id.oneButton17);
		Button17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string17);
			}
		});

		Button18 = (Button) getView().findViewById(R.id.oneButton18);
		Button18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string18);
			}
		});

		Button19 = (Button) getView().findViewById(R.id.oneButton19);
		Button19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string19);
			}
		});

		Button20 = (Button) getView().findViewById(R.id.oneButton20);
		Button20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string20);
			}
		});

		Button21 = (Button) getView().findViewById(R.id.oneButton21);
		Button21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string21);
			}
		});

		Button22 = (Button) getView().findViewById(R.id.oneButton22);
		Button22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string22);
			}
		});

		Button23 = (Button) getView().findViewById(R.id.oneButton23);
		Button23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string23);
			}
		});

		Button24 = (Button) getView().findViewById(R.id.oneButton24);
		Button24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string24);
			}
		});

		Button25 = (Button) getView().findViewById(R.id.oneButton25);
		Button25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string25);
			}
		});

		Button26 = (Button) getView().findViewById(R.id.oneButton26);
		Button26.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string26);
			}
		});

		Button27 = (Button) getView().findViewById(R.id.oneButton27);
		Button27.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string27);
			}
		});

		Button28 = (Button) getView().findViewById(R.id.oneButton28);
		Button28.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string28);
			}
		});

		Button29 = (Button) getView().findViewById(R.id.oneButton29);
		Button29.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string29);
			}
		});

		Button30 = (Button) getView().findViewById(R.id.oneButton30);
		Button30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action(string30);
			}
		});
	}

	/**
	 * Background GET used by live seek bar changes; it returns the response body or a fixed error
	 * text, and the result is only logged.
	 */
	private class HTTPaction extends AsyncTask<String, Void, String> {
		@Override
		 protected String doInBackground (String... urls) {
			// The gate is already cleared by SetSeekbar_change; setting it again here has no
			// further effect.
			taskFinished = false;
			
			String result = "";
			String urlStr = urls[0];
			Log.i(Classname, "doInBackground urlStr: " + urlStr);
			URL url = null;
			 try {
				// Removes every space, including any in the prefix; a URL that still fails to
				// parse ends the task with "" and onPostExecute still reopens the gate.
				url = new URL(urlStr.replace(" ", ""));
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return result;
			}
			 URI uri = null;
			 // Rebuilding through the multi-argument URI constructor quotes characters that are
			 // illegal in path or query, which HttpGet needs.
			 try {
				uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(),
						url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			 Log.i(Classname, "doInBackground uri: " + uri);
			 // Both timeouts are 500 ms, so an unreachable device ties up the one-request gate
			 // only briefly.
			 HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 500;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT) 
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 500;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			 HttpGet httpget = new HttpGet(uri);
			 try {
				// Any failure here, including timeouts and bad status handling, falls to the catch
				// below and yields the fixed error text.
				HttpResponse response = httpclient.execute(httpget);
				Log.i(Classname, response.getStatusLine().toString());
				HttpEntity entity = response.getEntity(); 
				if (entity != null) {
				    InputStream instream = entity.getContent();
				    
				    // The body is read as text lines; convertStreamToString also closes the
				    // stream.
				    result = convertStreamToString(instream);
				    
				    instream.close();
				    Log.i(Classname, "result: " + result);
				}
			} catch (Exception e) {
				Log.w(Classname, "Exception: " + e);
				result = "404 Page not found";
			}
			 Log.i(Classname, "doInBackground response: " + result);
		 return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i(Classname, "Action result: " + result);
			// Runs on the main thread after doInBackground and reopens the gate for the next live
			// change.
			taskFinished = true;
		}
	}
	
	/**
	 * Tracks WebView load results: it sets the shared loading flag, hides the page on errors and
	 * keeps link navigation inside the same view.
	 */
	private class MyWebViewClient extends WebViewClient {

		public void onPageFinished(WebView webview, String url) {
			super.onPageFinished(webview, url);
			Log.d(Classname, "onPageFinished ");
			// The shared flag is set true on every finish, including ones that follow an error.
			StartActivity.FinishedLoading = true;

			if (!Error) {
				try {
					// Also assigns the myWebView field that onDestroy later uses; the try guards
					// against getView() being null once the fragment has lost its view.
					myWebView = (WebView) getView().findViewById(
							R.id.oneWebBrowser01);
					Log.d(Classname, "Page OK ");

					// A transparent background and the layout requests let the page show over the
					// fragment's own layout.
					webview.setBackgroundColor(Color.TRANSPARENT);
					myWebView.requestLayout();
					getView().requestLayout();
					myWebView.requestLayout();

					// The page is shown only when the profile has WV on; otherwise it stays hidden
					// as Set_Hide left it.
					if (WV)
						myWebView.setVisibility(View.VISIBLE);
					
					ScrollView sv = (ScrollView)getView().findViewById(R.id.oneScrollView1);
					// Scrolls the outer scroll view back to the top after each load.
					sv.fullScroll(ScrollView.FOCUS_UP);
				} catch (Exception e) {
					Log.d(Classname, "onPageFinished error: " + e);
				}
			} else
				Log.d(Classname, "Page Error ");
		}

		public void onReceivedError(WebView webview, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(webview, errorCode, description, failingUrl);
			Log.d(Classname, "onReceivedError ");

			// Marks the error so the onPageFinished call for this load does not show the page.
			Error = true;
			
			try {
				WebView myWebView = (WebView) getView().findViewById(
						R.id.oneWebBrowser01);
				webview.setBackgroundColor(Color.TRANSPARENT);
				// Hides and clears the view so the error page is not visible; the try covers a
				// fragment without a view.
				myWebView.setVisibility(View.GONE);
				myWebView.stopLoading();
				myWebView.clearView();
				myWebView.requestLayout();
				myWebView.setVisibility(View.GONE);
			} catch (Exception e) {
				Log.d(Classname, "onReceivedError error: " + e);
			}

			StartActivity.FinishedLoading = true;
		}
		
		/**
		 * Loads followed links in the same WebView and returns true, so no other app opens them;
		 * the new page is still handled by this client.
		 */
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			
			Log.d(Classname, "shouldOverrideUrlLoading ");
			
			webview.loadUrl(url);
			return true;
	
		}
	}

	// Replaces the current profile's preferences with the values read from the XML file
	public static void Import(String filePath)
			throws XmlPullParserException, IOException {
		File xmlfile = new File(filePath);
		
		Log.v(Classname, "xmlfile " + xmlfile);
		Log.v(Classname, "filePath " + filePath);
		
		// A missing file does nothing: no keys are removed and no toast appears.
		if (xmlfile.exists()) {
			prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			Map<String, ?> keys = prefs.getAll();

			// Removes every key that starts with the current profile number, so for nr "2" all
			// "2..." keys go, while unprefixed keys such as the password stay.
			for (Map.Entry<String, ?> entry : keys.entrySet()) {
				if (entry.getKey().startsWith(nr)) {
					prefs.edit().remove(entry.getKey()).commit();
				}
			}

			FileInputStream iStream = new FileInputStream(xmlfile);
			Log.v(Classname, "iStream " + iStream);

			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			// Namespace awareness makes getName return the local name, which becomes the key
			// suffix.
			factory.setNamespaceAware(true);

			XmlPullParser xpp = factory.newPullParser();
			String Name = null, Value = null;
			// Text is stored only when it comes right after an opening tag, so whitespace after a
			// closing tag is ignored; text after an opening container tag is stored trimmed, as an
			// empty string, under nr plus that tag name.
			boolean start_tag = false;
			
			xpp.setInput(iStream, null);

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					Log.v(Classname, "Start document");
				} else if (eventType == XmlPullParser.START_TAG) {
					start_tag = true;
					Name = xpp.getName();
					Log.v(Classname, "Start tag " + xpp.getName());
				} else if (eventType == XmlPullParser.END_TAG) {
					start_tag = false;
					Log.v(Classname, "End tag " + xpp.getName());
				} else if (eventType == XmlPullParser.TEXT) {
					if(start_tag){
						start_tag = false;
						Log.v(Classname, "Text " + xpp.getText());
						Value = xpp.getText().trim();
						Log.v(Classname, "nr + Name: " + nr + Name + " Value: " + Value);
						// "true" and "false" become booleans, anything else a string; for profile
						// 2, <port>80</port> stores "2port" = "80" and <wv>false</wv> stores
						// boolean "2wv" = false.
						if (Value.equals("true") || Value.equals("false")){
							prefs.edit().putBoolean(nr + Name, Boolean.valueOf(Value))
							.commit();
							Log.v(Classname, "Boolean.valueOf " + nr + Name
									+ ": " + Boolean.valueOf(Value));
						} else {
							prefs.edit().putString(nr + Name, Value).commit();
							Log.v(Classname, "putString " + nr + Name + ": "
									+ Value);
						}
					}
				}
				eventType = xpp.next();
			}
			// Reloads the static fields so the toast shows the imported profile name; the views
			// change only the next time Set_Hide runs.
			Get_Prefs();
			Log.v(Classname, "End document");
			toast("Profile \"" + Profile + "\" imported from " + xmlfile);
			iStream.close();
		}
	}
	
	/**
	 * Long toast shown with the shared appContext, so it can be called from the static Import.
	 */
	private static void toast(String string) {
		Toast toast = Toast.makeText(appContext, string, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Copies the current profile's settings into the static fields; every per-profile key is nr
	 * plus a suffix, and missing keys give the defaults written here.
	 */
	public static void Get_Prefs(){
		Log.v(Classname, "Get_Prefs");
		
		// Uses StartActivity's context so this static method works without a fragment instance.
		appContext = StartActivity.appContext;
		prefs = PreferenceManager
				.getDefaultSharedPreferences(appContext);
		IP = prefs.getString(nr + PREF_IP, "");
		Port = prefs.getString(nr + PREF_PORT, "");
		// Password and app name are read without the nr prefix and so are common to all profiles.
		Password = prefs.getString(PREF_PASSWORD, "");
		Profile = prefs.getString(nr + PREF_PROFILE, "");
		Appname = prefs.getString(PREF_APPNAME, "");

		// A missing WV key counts as true, so the page is shown unless the profile turns it off.
		WV = prefs.getBoolean(nr + PREF_WV, true);

		seekbar_color_1 = prefs.getString(nr + PREF_SEEKBAR_COLOR_1, "#000000");
		seekbar_color_2 = prefs.getString(nr + PREF_SEEKBAR_COLOR_2, "#000000");
		seekbar_color_3 = prefs.getString(nr + PREF_SEEKBAR_COLOR_3, "#000000");
		seekbar_prefix_1 = prefs.getString(nr + PREF_SEEKBAR_PREFIX_1, "");
		seekbar_prefix_2 = prefs.getString(nr + PREF_SEEKBAR_PREFIX_2, "");
		seekbar_prefix_3 = prefs.getString(nr + PREF_SEEKBAR_PREFIX_3, "");
		
		// Live change is off unless the profile stores true.
		seekbar_change_1 = prefs.getBoolean(nr + PREF_SEEKBAR_CHANGE_1, false);
		seekbar_change_2 = prefs.getBoolean(nr + PREF_SEEKBAR_CHANGE_2, false);
		seekbar_change_3 = prefs.getBoolean(nr + PREF_SEEKBAR_CHANGE_3, false);

		prefix01 = prefs.getString(nr + PREF_PREFIX01, "");
		prefix01text = prefs.getString(nr + PREF_PREFIX01TEXT, "");
		prefix02 = prefs.getString(nr + PREF_PREFIX02, "");
		prefix02text = prefs.getString(nr + PREF_PREFIX02TEXT, "");

		// A missing command key gives "", which makes that button load just the base URL.
		string01 = prefs.getString(nr + PREF_BUTTON01, "");
		string02 = prefs.getString(nr + PREF_BUTTON02, "");
		string03 = prefs.getString(nr + PREF_BUTTON03, "");
		string04 = prefs.getString(nr + PREF_BUTTON04, "");
		string05 = prefs.getString(nr + PREF_BUTTON05, "");
		string06 = prefs.getString(nr + PREF_BUTTON06, "");
		string07 = prefs.getString(nr + PREF_BUTTON07, "");
		string08 = prefs.getString(nr + PREF_BUTTON08, "");
		string09 = prefs.getString(nr + PREF_BUTTON09, "");
		string10 = prefs.getString(nr + PREF_BUTTON10, "");
		string11 = prefs.getString(nr + PREF_BUTTON11, "");
		string12 = prefs.getString(nr + PREF_BUTTON12, "");
		string13 = prefs.getString(nr + PREF_BUTTON13, "");
		string14 = prefs.getString(nr + PREF_BUTTON14, "");
		string15 = prefs.getString(nr + PREF_BUTTON15, "");
		string16 = prefs.getString(nr + PREF_BUTTON16, "");
		string17 = prefs.getString(nr + PREF_BUTTON17, "");
		string18 = prefs.getString(nr + PREF_BUTTON18, "");
		string19 = prefs.getString(nr + PREF_BUTTON19, "");
		string20 = prefs.getString(nr + PREF_BUTTON20, "");
		string21 = prefs.getString(nr + PREF_BUTTON21, "");
		string22 = prefs.getString(nr + PREF_BUTTON22, "");
		string23 = prefs.getString(nr + PREF_BUTTON23, "");
		string24 = prefs.getString(nr + PREF_BUTTON24, "");
		string25 = prefs.getString(nr + PREF_BUTTON25, "");
		string26 = prefs.getString(nr + PREF_BUTTON26, "");
		string27 = prefs.getString(nr + PREF_BUTTON27, "");
		string28 = prefs.getString(nr + PREF_BUTTON28, "");
		string29 = prefs.getString(nr + PREF_BUTTON29, "");
		string30 = prefs.getString(nr + PREF_BUTTON30, "");

		// A missing label gives "", which Set_Hide turns into an invisible button.
		text01 = prefs.getString(nr + PREF_BUTTONTEXT01, "");
		text02 = prefs.getString(nr + PREF_BUTTONTEXT02, "");
		text03 = prefs.getString(nr + PREF_BUTTONTEXT03, "");
		text04 = prefs.getString(nr + PREF_BUTTONTEXT04, "");
		text05 = prefs.getString(nr + PREF_BUTTONTEXT05, "");
		text06 = prefs.getString(nr + PREF_BUTTONTEXT06, "");
		text07 = prefs.getString(nr + PREF_BUTTONTEXT07, "");
		text08 = prefs.getString(nr + PREF_BUTTONTEXT08, "");
		text09 = prefs.getString(nr + PREF_BUTTONTEXT09, "");
		text10 = prefs.getString(nr + PREF_BUTTONTEXT10, "");
		text11 = prefs.getString(nr + PREF_BUTTONTEXT11, "");
		text12 = prefs.getString(nr + PREF_BUTTONTEXT12, "");
		text13 = prefs.getString(nr + PREF_BUTTONTEXT13, "");
		text14 = prefs.getString(nr + PREF_BUTTONTEXT14, "");
		text15 = prefs.getString(nr + PREF_BUTTONTEXT15, "");
		text16 = prefs.getString(nr + PREF_BUTTONTEXT16, "");
		text17 = prefs.getString(nr + PREF_BUTTONTEXT17, "");
		text18 = prefs.getString(nr + PREF_BUTTONTEXT18, "");
		text19 = prefs.getString(nr + PREF_BUTTONTEXT19, "");
		text20 = prefs.getString(nr + PREF_BUTTONTEXT20, "");
		text21 = prefs.getString(nr + PREF_BUTTONTEXT21, "");
		text22 = prefs.getString(nr + PREF_BUTTONTEXT22, "");
		text23 = prefs.getString(nr + PREF_BUTTONTEXT23, "");
		text24 = prefs.getString(nr + PREF_BUTTONTEXT24, "");
		text25 = prefs.getString(nr + PREF_BUTTONTEXT25, "");
		text26 = prefs.getString(nr + PREF_BUTTONTEXT26, "");
		text27 = prefs.getString(nr + PREF_BUTTONTEXT27, "");
		text28 = prefs.getString(nr + PREF_BUTTONTEXT28, "");
		text29 = prefs.getString(nr + PREF_BUTTONTEXT29, "");
		text30 = prefs.getString(nr + PREF_BUTTONTEXT30, "");
	}

	/**
	 * Applies the loaded settings to the view: title, tab name, WebView, seek bars, text fields
	 * and the 30 buttons; it needs Get_Prefs to have run and the view to exist.
	 */
	public void Set_Hide() {
		Log.v(Classname, "Set_Hide");
		prefs = PreferenceManager
				.getDefaultSharedPreferences(appContext);
		Log.v(Classname, "Set_Hide2");

		Button ButtonSettings = (Button) getView().findViewById(
				R.id.buttonSettings);
		Log.v(Classname, "Set_Hide3");
		// The settings button is always hidden on this page.
		ButtonSettings.setVisibility(View.GONE);
		Log.v(Classname, "Set_Hide4");
		
		// Title rule: a missing key gives the app_name_pro resource, a stored empty name gives
		// StartActivity.defaultAppName, and program mode overrides both with "Program mode".
		Appname = prefs.getString(PREF_APPNAME, getString(R.string.app_name_pro));
		if(Appname == null || Appname.length() == 0)
			Appname = StartActivity.defaultAppName;
		if(StartActivity.program_mode)Appname = "Program mode";
		StartActivity.actionbar.setTitle(Appname);
		
		// The tab shows the profile name, or "Profile 3" for nr "3" when no name is set.
		if(Profile != null && Profile.length() != 0)
			StartActivity.setTabName(Nr, Profile);
		else
			StartActivity.setTabName(Nr, "Profile " + nr);
		
		WebView myWebView = (WebView) getView().findViewById(
				R.id.oneWebBrowser01);
		// Hidden with GONE so the page takes no space when WV is off.
		if (!WV)
			myWebView.setVisibility(View.GONE);
		else
			myWebView.setVisibility(View.VISIBLE);

		
		
		seekBar1 = (SeekBar) getView().findViewById(R.id.seekBar1);
		// A bar is shown only when its prefix is set; Color.parseColor throws
		// IllegalArgumentException for a stored colour it cannot parse.
		if ((seekbar_prefix_1 != null && seekbar_prefix_1.length() != 0)) {
			Log.v(Classname, "seekbar_color_1 " + seekbar_color_1);
			seekBar1.setBackgroundColor(Color.parseColor(seekbar_color_1));
			seekBar1.setVisibility(View.VISIBLE);
		} else if (seekbar_prefix_1 == null || seekbar_prefix_1.length() == 0)
			seekBar1.setVisibility(View.GONE);

		seekBar2 = (SeekBar) getView().findViewById(R.id.seekBar2);
		// Same rule for the second bar.
		if ((seekbar_prefix_2 != null && seekbar_prefix_2.length() != 0)) {
			Log.v(Classname, "seekbar_color_2 " + seekbar_color_2);
			seekBar2.setBackgroundColor(Color.parseColor(seekbar_color_2));
			seekBar2.setVisibility(View.VISIBLE);
		} else if (seekbar_prefix_2 == null || seekbar_prefix_2.length() == 0)
			seekBar2.setVisibility(View.GONE);
		
		seekBar3 = (SeekBar) getView().findViewById(R.id.seekBar3);
		// Same rule for the third bar.
		if ((seekbar_prefix_3 != null && seekbar_prefix_3.length() != 0)) {
			Log.v(Classname, "seekbar_color_3 " + seekbar_color_3);
			seekBar3.setBackgroundColor(Color.parseColor(seekbar_color_3));
			seekBar3.setVisibility(View.VISIBLE);
		} else if (seekbar_prefix_3 == null || seekbar_prefix_3.length() == 0)
			seekBar3.setVisibility(View.GONE);

		EditText1 = (EditText) getView().findViewById(R.id.oneEditText01);
		Set01 = (Button) getView().findViewById(R.id.oneSet01);

		// With a label, field and button are shown; without one, the label becomes "Send", the
		// static prefix01text is overwritten, and both are shown only if prefix01 is set.
		if (prefix01text != null && prefix01text.length() != 0) {
			EditText1.setVisibility(View.VISIBLE);
			Set01.setVisibility(View.VISIBLE);
			Set01.setText(prefix01text);
		} else {
			prefix01text = "Send";
			Set01.setText(prefix01text);
			if (prefix01 == null || prefix01.length() == 0) {
				EditText1.setVisibility(View.GONE);
				Set01.setVisibility(View.GONE);
			} else {
				EditText1.setVisibility(View.VISIBLE);
				Set01.setVisibility(View.VISIBLE);
			}
		}

		EditText2 = (EditText) getView().findViewById(R.id.oneEditText02);
		Set02 = (Button) getView().findViewById(R.id.oneSet02);

		// Same rule for the second text field, its button and prefix02.
		if (prefix02text != null && prefix02text.length() != 0) {
			EditText2.setVisibility(View.VISIBLE);
			Set02.setVisibility(View.VISIBLE);
			Set02.setText(prefix02text);
		} else {
			prefix02text = "Send";
			Set02.setText(prefix02text);
			if (prefix02 == null || prefix02.length() == 0) {
				EditText2.setVisibility(View.GONE);
				Set02.setVisibility(View.GONE);
			} else {
				EditText2.setVisibility(View.VISIBLE);
				Set02.setVisibility(View.VISIBLE);
			}
		}

		// Empty labels use INVISIBLE rather than GONE, so the button keeps its place in the layout
		// while the other buttons stay where they are.
		Button01 = (Button) getView().findViewById(R.id.oneButton01);
		Button01.setText(text01);
		if (text01 == null || text01.length() == 0)
			Button01.setVisibility(View.INVISIBLE);
		else
			Button01.setVisibility(View.VISIBLE);

		Button02 = (Button) getView().findViewById(R.id.oneButton02);
		Button02.setText(text02);
		if (text02 == null || text02.length() == 0)
			Button02.setVisibility(View.INVISIBLE);
		else
			Button02.setVisibility(View.VISIBLE);

		Button03 = (Button) getView().findViewById(R.id.oneButton03);
		Button03.setText(text03);
		if (text03 == null || text03.length() == 0)
			Button03.setVisibility(View.INVISIBLE);
		else
			Button03.setVisibility(View.VISIBLE);

		Button04 = (Button) getView().findViewById(R.id.oneButton04);
		Button04.setText(text04);
		if (text04 == null || text04.length() == 0)
			Button04.setVisibility(View.INVISIBLE);
		else
			Button04.setVisibility(View.VISIBLE);

		Button05 = (Button) getView().findViewById(R.id.oneButton05);
		Button05.setText(text05);
		if (text05 == null || text05.length() == 0)
			Button05.setVisibility(View.INVISIBLE);
		else
			Button05.setVisibility(View.VISIBLE);

		Button06 = (Button) getView().findViewById(R.id.oneButton06);
		Button06.setText(text06);
		if (text06 == null || text06.length() == 0)
			Button06.setVisibility(View.INVISIBLE);
		else
			Button06.setVisibility(View.VISIBLE);

		Button07 = (Button) getView().findViewById(R.id.oneButton07);
		Button07.setText(text07);
		if (text07 == null || text07.length() == 0)
			Button07.setVisibility(View.INVISIBLE);
		else
			Button07.setVisibility(View.VISIBLE);

		Button08 = (Button) getView().findViewById(R.id.oneButton08);
		Button08.setText(text08);
		if (text08 == null || text08.length() == 0)
			Button08.setVisibility(View.INVISIBLE);
		else
			Button08.setVisibility(View.VISIBLE);

		Button09 = (Button) getView().findViewById(R.id.oneButton09);
		Button09.setText(text09);
		if (text09 == null || text09.length() == 0)
			Button09.setVisibility(View.INVISIBLE);
		else
			Button09.setVisibility(View.VISIBLE);

		Button10 = (Button) getView().findViewById(R.id.oneButton10);
		Button10.setText(text10);
		if (text10 == null || text10.length() == 0)
			Button10.setVisibility(View.INVISIBLE);
		else
			Button10.setVisibility(View.VISIBLE);

		Button11 = (Button) getView().findViewById(R.id.oneButton11);
		Button11.setText(text11);
		if (text11 == null || text11.length() == 0)
			Button11.setVisibility(View.INVISIBLE);
		else
			Button11.setVisibility(View.VISIBLE);

		Button12 = (Button) getView().findViewById(R.id.oneButton12);
		Button12.setText(text12);
		if (text12 == null || text12.length() == 0)
			Button12.setVisibility(View.INVISIBLE);
		else
			Button12.setVisibility(View.VISIBLE);

		Button13 = (Button) getView().findViewById(R.id.oneButton13);
		Button13.setText(text13);
		if (text13 == null || text13.length() == 0)
			Button13.setVisibility(View.INVISIBLE);
		else
			Button13.setVisibility(View.VISIBLE);

		Button14 = (Button) getView().findViewById(R.id.oneButton14);
		Button14.setText(text14);
		if (text14 == null || text14.length() == 0)
			Button14.setVisibility(View.INVISIBLE);
		else
			Button14.setVisibility(View.VISIBLE);

		Button15 = (Button) getView().findViewById(R.id.oneButton15);
		Button15.setText(text15);
		if (text15 == null || text15.length() == 0)
			Button15.setVisibility(View.INVISIBLE);
		else
			Button15.setVisibility(View.VISIBLE);

		Button16 = (Button) getView().findViewById(R.id.oneButton16);
		Button16.setText(text16);
		if (text16 == null || text16.length() == 0)
			Button16.setVisibility(View.INVISIBLE);
		else
			Button16.setVisibility(View.VISIBLE);

		Button17 = (Button) getView().findViewById(R.id.oneButton17);
		Button17.setText(text17);
		if (text17 == null || text17.length() == 0)
			Button17.setVisibility(View.INVISIBLE);
		else
			Button17.setVisibility(View.VISIBLE);

		Button18 = (Button) getView().findViewById(R.id.oneButton18);
		Button18.setText(text18);
		if (text18 == null || text18.length() == 0)
			Button18.setVisibility(View.INVISIBLE);
		else
			Button18.setVisibility(View.VISIBLE);

		Button19 = (Button) getView().findViewById(R.id.oneButton19);
		Button19.setText(text19);
		if (text19 == null || text19.length() == 0)
			Button19.setVisibility(View.INVISIBLE);
		else
			Button19.setVisibility(View.VISIBLE);

		Button20 = (Button) getView().findViewById(R.id.oneButton20);
		Button20.setText(text20);
		if (text20 == null || text20.length() == 0)
			Button20.setVisibility(View.INVISIBLE);
		else
			Button20.setVisibility(View.VISIBLE);

		Button21 = (Button) getView().findViewById(R.id.oneButton21);
		Button21.setText(text21);
		if (text21 == null || text21.length() == 0)
			Button21.setVisibility(View.INVISIBLE);
		else
			Button21.setVisibility(View.VISIBLE);

		Button22 = (Button) getView().findViewById(R.id.oneButton22);
		Button22.setText(text22);
		if (text22 == null || text22.length() == 0)
			Button22.setVisibility(View.INVISIBLE);
		else
			Button22.setVisibility(View.VISIBLE);

		Button23 = (Button) getView().findViewById(R.id.oneButton23);
		Button23.setText(text23);
		if (text23 == null || text23.length() == 0)
			Button23.setVisibility(View.INVISIBLE);
		else
			Button23.setVisibility(View.VISIBLE);

		Button24 = (Button) getView().findViewById(R.id.oneButton24);
		Button24.setText(text24);
		if (text24 == null || text24.length() == 0)
			Button24.setVisibility(View.INVISIBLE);
		else
			Button24.setVisibility(View.VISIBLE);

		Button25 = (Button) getView().findViewById(R.id.oneButton25);
		Button25.setText(text25);
		if (text25 == null || text25.length() == 0)
			Button25.setVisibility(View.INVISIBLE);
		else
			Button25.setVisibility(View.VISIBLE);

		Button26 = (Button) getView().findViewById(R.id.oneButton26);
		Button26.setText(text26);
		if (text26 == null || text26.length() == 0)
			Button26.setVisibility(View.INVISIBLE);
		else
			Button26.setVisibility(View.VISIBLE);

		Button27 = (Button) getView().findViewById(R.id.oneButton27);
		Button27.setText(text27);
		if (text27 == null || text27.length() == 0)
			Button27.setVisibility(View.INVISIBLE);
		else
			Button27.setVisibility(View.VISIBLE);

		Button28 = (Button) getView().findViewById(R.id.oneButton28);
		Button28.setText(text28);
		if (text28 == null || text28.length() == 0)
			Button28.setVisibility(View.INVISIBLE);
		else
			Button28.setVisibility(View.VISIBLE);

		Button29 = (Button) getView().findViewById(R.id.oneButton29);
		Button29.setText(text29);
		if (text29 == null || text29.length() == 0)
			Button29.setVisibility(View.INVISIBLE);
		else
			Button29.setVisibility(View.VISIBLE);

		Button30 = (Button) getView().findViewById(R.id.oneButton30);
		Button30.setText(text30);
		if (text30 == null || text30.length() == 0)
			Button30.setVisibility(View.INVISIBLE);
		else
			Button30.setVisibility(View.VISIBLE);

		// One layout pass after all visibility changes.
		getView().requestLayout();
	}
	
	/**
	 * Every line read gets "\n" appended, including the last, so line endings come out as "\n";
	 * the stream is closed in finally, and an IOException returns whatever text was read before
	 * it. InputStreamReader uses the platform default charset.
	 */
	private String convertStreamToString(InputStream is) {
	    /*
	     * To convert the InputStream to String we use the
	     * BufferedReader.readLine() method. We iterate until the
	     * BufferedReader return null which means there's no more
	     * data to read. Each line will appended to a StringBuilder
	     * and returned as String.
	     */
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();

	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

	    return sb.toString();
	}
}
