/*
 * Runs the main screen. It picks the theme from preferences and the edition from the package name,
 * builds two sets of eight action-bar tabs (controller fragments and programmer fragments), and
 * swaps between them when program mode is toggled. Static state is shared by the static helpers
 * SetTabs, SetTitles and Export: the preferences handle, the action bar, the tab objects,
 * program_mode and the chosen profile number nr. onCreate must therefore have run StartActionbar
 * before any of those helpers is called. Profiles are exported by writing every preference whose
 * key starts with the profile number into an .acp XML file, and imported by passing a file path to
 * ImportDataActivity. A stored password gates the screen through LoginDialog and the static auth
 * flag. A first run or a version change shows a tutorial or changelog dialog and copies two
 * example profiles to external storage.
 */
package com.teldarex.ArduinoControllerProads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class StartActivity extends ActionBarActivity implements LocationDialog.AlertClickListener {
	/**
	 * Screen orientation, read from the configuration on each onResume that does not restart the
	 * app. It is static so other code can read it without a reference to the activity.
	 */
	public static int orientation;
	/**
	 * Application context, captured at the start of onCreate. The static helpers SetTitles, Export
	 * and GetPreferenceManager use it, so they only work after an onCreate has run.
	 */
	public static Context appContext;
	/**
	 * Support action bar that StartActionbar fills with tab objects and that the static SetTabs
	 * and SetTitles then retitle and rearrange.
	 */
	static ActionBar actionbar;
	static String defaultAppName;
	/**
	 * Set true by a correct login, or by CheckForPassword when no password is stored. It is
	 * cleared on logout, in onDestroy and before a scheduled restart, so the login dialog appears
	 * again after any of those.
	 */
	static boolean auth = false;
	public static String Appname = "";
	static Boolean FinishedLoading = true;
	/**
	 * True while the programmer tabs replace the controller tabs. The menu, the up arrow and the
	 * back key toggle it, and SetTabs, SetTitles and onPrepareOptionsMenu read it.
	 */
	static boolean program_mode;
	public static ComponentName appActivity;
	/**
	 * True while the eight program tabs are attached to the action bar. SetTabs uses it to add
	 * them once on entering program mode and remove them once on leaving.
	 */
	private static boolean programTabs = false;
	private static ActionBar.Tab Tab_program_1, Tab_program_2, Tab_program_3, Tab_program_4, Tab_program_5, Tab_program_6,
	Tab_program_7, Tab_program_8;
	/**
	 * Each flag is true while the matching profile tab is attached. SetTabs compares the flag with
	 * the stored "<n>enable" preference to decide whether to add or remove that tab, so repeated
	 * calls never attach a tab twice.
	 */
	private static boolean Tab1, Tab2, Tab3, Tab4, Tab5, Tab6, Tab7, Tab8;
	private int OS_Version;
	static String Classname;
	private String Local_IP;
	/**
	 * True below API level 11. It selects which settings activity the settings menu item starts.
	 */
	private boolean Pre_HC_OS;
	private LayoutInflater factory;
	AlertDialog FirstRunDialog_2, UpdateDialog_2, LoginDialog;
	/**
	 * Loaded from the "password" preference by CheckForPassword, with "" as the default. An empty
	 * value means no login is required.
	 */
	static String Password;
	private String Backuppassword = "94359";
	/**
	 * Mirrors whether a non-empty password is stored. It shows or hides the quit item and decides
	 * whether the back key logs out.
	 */
	private boolean passwordset;
	/**
	 * Set by CheckAppName from the package name suffix. It hides the ad-free buttons and the ad
	 * view and shows the import item.
	 */
	private boolean Pro;
	/**
	 * Zero-based index of the last profile chosen in the chooser. It is passed back in so the
	 * chooser opens with that entry selected.
	 */
	private int position;
	static SharedPreferences prefs;
	private String Theme;
	/**
	 * Set by other code when the app must restart. onResume checks it, clears it and relaunches.
	 */
	public static boolean scheduledRestart;
	String StoredVersionname = "";
	/**
	 * Request codes for the file dialog, matched in onActivityResult to tell an export result from
	 * an import result.
	 */
	private int REQUEST_SAVE = 1, REQUEST_LOAD = 2;
	static Fragmentcontroller Profile1Fragment, Profile2Fragment, Profile3Fragment, Profile4Fragment, Profile5Fragment,
	Profile6Fragment, Profile7Fragment, Profile8Fragment;
	private static ActionBar.Tab Tab_profile_1, Tab_profile_2, Tab_profile_3, Tab_profile_4, Tab_profile_5, Tab_profile_6,
	Tab_profile_7, Tab_profile_8;
	static Fragmentprogrammer Program1Fragment, Program2Fragment, Program3Fragment, Program4Fragment, Program5Fragment,
	Program6Fragment, Program7Fragment, Program8Fragment;
	private static String Profile1name, Profile2name, Profile3name, Profile4name, Profile5name, Profile6name, Profile7name,
	Profile8name;
	/**
	 * Profile number "1" to "8" as a string, set by onPositiveClick. Export uses it as the
	 * preference key prefix, so a profile must be chosen before Export runs.
	 */
	private static String nr;
	/**
	 * Display name of the chosen profile. choose_Profile's loop also writes it, leaving profile
	 * 8's name until onPositiveClick sets the real choice.
	 */
	static String Profilename;
	String VersionName;
	private GoogleAnalytics mGaInstance;
	public static String TrackerID;
	/**
	 * Analytics tracker obtained with TrackerID in onCreate. Most actions send an event through
	 * it, so it must exist before CheckForPassword or SetTitles run.
	 */
	static Tracker mGaTracker;
	/**
	 * Edition-specific display name and installed package name, both set by CheckAppName.
	 */
	static String Applicationname, PackageName;
	private FragmentManager manager;
	private boolean SHARE;
	static AlertDialog ProgramDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		appContext = getApplicationContext();
		// Shared preferences handle used by the static helpers. onStart and SetTitles fetch it
		// again from appContext.
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("cpr", 0).commit();
		Tab1 = false;
		Tab2 = false;
		Tab3 = false;
		Tab4 = false;
		Tab5 = false;
		Tab6 = false;
		Tab7 = false;
		Tab8 = false;
		programTabs = false;
		Classname = this.getClass().getSimpleName();
		// Theme "1" selects the light AppCompat theme; any other value, including the default "0",
		// selects the dark one. setTheme has to run before super.onCreate and setContentView so
		// that the views are inflated with the chosen theme.
		Theme = prefs.getString("Theme", "0");
		Log.v(Classname, "Theme: " + Theme);


		if (Theme.equals("1")) {
			Log.v(Classname, "Theme: Theme_Holo_Light");
			setTheme(R.style.Theme_AppCompat_Light);

		} else {
			Log.v(Classname, "Theme: Theme_Holo");
			setTheme(R.style.Theme_AppCompat);
		}
		super.onCreate(savedInstanceState);
		// Built early so that CheckForPassword, further down, can show it through CheckAuth.
		LoginDialog = new LoginDialog(this);
		Log.v(Classname, "savedInstanceState: " + savedInstanceState);
		// Dropping the saved fragment state stops the fragment manager from recreating old tab
		// fragments. StartActionbar builds a fresh fragment for every tab instead.
		if (savedInstanceState != null) {
			savedInstanceState.remove("android:fragments");
		}
		defaultAppName = getString(R.string.app_name_pro);
		appActivity = getCallingActivity();
		setContentView(R.layout.main);
		// Sets TrackerID, Applicationname and Pro. It must run after setContentView because it
		// looks up the ad view, and before the tracker is requested below because the tracker
		// needs TrackerID.
		CheckAppName();
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker(TrackerID);
		EasyTracker.getInstance().setContext(this);
		Log.v(Classname, "onCreate()");
		// Tabs must exist before SetTitles renames them. They are attached to the bar later, by
		// SetTabs in onStart.
		StartActionbar();
		SetTitles();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// May show the login dialog when a password is stored and auth is false. It needs
		// mGaTracker, which is why it comes after the tracker setup.
		CheckForPassword();
		CheckFirstRun();
		// Writes back the theme read above, so the "0" default becomes a stored value.
		prefs.edit().putString("Theme", Theme).commit();
		Local_IP = Utils.getIPAddress(true);
		Log.v(Classname, "Local_IP: " + Local_IP);
		factory = LayoutInflater.from(appContext);
		manager = getSupportFragmentManager();
		check_OS_Version();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(Classname, "onStart()");
		// Shows the login dialog if a password exists and has not been entered in this session.
		CheckAuth();
		EasyTracker.getInstance().setContext(this);
		EasyTracker.getInstance().activityStart(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		// Tabs are matched to the "<n>enable" preferences on every start, so changes made in the
		// settings screens appear on return.
		SetTabs();
		SetTitles();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(Classname, "onResume()");
		// The restart finishes this activity and starts the package's launch intent with
		// CLEAR_TOP, so onCreate runs again and applies the new theme. auth is cleared first, so a
		// stored password is asked for again.
		if (scheduledRestart) {
			Log.v(Classname, "scheduledRestart");
			mGaTracker.sendEvent("ui_action", "Theme_Change", Theme, null);
			scheduledRestart = false;
			auth = false;
			finish();
			Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			CheckAuth();
			CheckForPassword();
			// Orientation is only refreshed on the non-restart path.
			StartActivity.orientation = getResources().getConfiguration().orientation;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		Log.v(Classname, "onPrepareOptionsMenu");
		MenuItem settings = menu.findItem(R.id.menuitem_settings);
		settings.setVisible(true);
		MenuItem back = menu.findItem(R.id.menuitem_back);
		back.setVisible(false);
		MenuItem donate = menu.findItem(R.id.menuitem_donate);
		donate.setVisible(false);
		MenuItem example = menu.findItem(R.id.menuitem_example);
		example.setVisible(true);
		// The quit (log out) item is shown only when a password is stored, since logging out
		// without one would have no effect.
		if (passwordset) {
			MenuItem quit = menu.findItem(R.id.menuitem_quit);
			quit.setVisible(true);
			Log.v(Classname, "passwordset");
		} else if (!passwordset) {
			MenuItem quit = menu.findItem(R.id.menuitem_quit);
			quit.setVisible(false);
			Log.v(Classname, "!passwordset");
		}
		// Import is only set visible in the Pro edition. In the free edition it keeps whatever
		// visibility the menu resource gives it.
		if (Pro) {
			MenuItem adfree = menu.findItem(R.id.menuitem_adfree);
			adfree.setVisible(false);
			MenuItem Import = menu.findItem(R.id.menuitem_import);
			Import.setVisible(true);
			Log.v(Classname, "Pro");
		}
		if (!Pro) {
			MenuItem adfree = menu.findItem(R.id.menuitem_adfree);
			adfree.setVisible(true);
			Log.v(Classname, "!Pro");
		}
		// Program mode shows the control and profile-preferences items and enables the up arrow. A
		// click on the arrow arrives as android.R.id.home and leaves program mode.
		if (program_mode) {
			MenuItem program = menu.findItem(R.id.menuitem_program);
			program.setVisible(false);
			MenuItem control = menu.findItem(R.id.menuitem_control);
			control.setVisible(true);
			MenuItem profile_preferences = menu.findItem(R.id.menuitem_profile_preferences);
			profile_preferences.setVisible(true);
			Log.v(Classname, "program_mode");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		if (!program_mode) {
			MenuItem program = menu.findItem(R.id.menuitem_program);
			program.setVisible(true);
			MenuItem control = menu.findItem(R.id.menuitem_control);
			control.setVisible(false);
			MenuItem profile_preferences = menu.findItem(R.id.menuitem_profile_preferences);
			profile_preferences.setVisible(false);
			Log.v(Classname, "!program_mode");
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);
		AlertDialog Aboutdialog1;
		Log.v(Classname, "onOptionsItemSelected " + item);
		switch (item.getItemId()) {
		// SetTabs swaps the tab sets, and supportInvalidateOptionsMenu reruns onPrepareOptionsMenu
		// so the menu items match the new mode.
		case android.R.id.home:
			program_mode = false;
			SetTabs();
			supportInvalidateOptionsMenu();
			break;
		case R.id.menuitem_settings:
			if (Pre_HC_OS) {
				Intent prehc_settings = new Intent(this, PreHCPreferencesActivity.class);
				startActivity(prehc_settings);
			} else {
				Intent hc_settings = new Intent(this, SettingsActivityHC.class);
				startActivity(hc_settings);
			}
			break;
		case R.id.menuitem_profile_preferences:
			Fragmentprogrammer.program_Settings_Action();
			break;
		case R.id.menuitem_share:
			Log.v(Classname, "menuitem_share ");
			mGaTracker.sendEvent("ui_action", "button_press", "Share", null);
			// SHARE tells onPositiveClick whether the profile picked in the chooser is mailed as
			// an attachment or written to a file the user chooses.
			SHARE = true;
			choose_Profile();

			break;
		case R.id.menuitem_import:
			Log.v(Classname, "menuitem_import ");
			mGaTracker.sendEvent("ui_action", "button_press", "import", null);
			// The file dialog opens in the app's folder on external storage, where store_Examples
			// and exports put .acp files. The chosen path comes back in onActivityResult under
			// REQUEST_LOAD.
			Intent import_intent = new Intent(appContext, FileDialog.class);
			import_intent.putExtra("START_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Teldarex/" + defaultAppName.replace(" ", "_"));
			import_intent.putExtra("CAN_SELECT_DIR", true);
			import_intent.putExtra("SELECTION_MODE", SelectionMode.MODE_OPEN);
			import_intent.putExtra("OPTION_ONE_CLICK_SELECT", true);
			import_intent.putExtra("FORMAT_FILTER", new String[] { "acp" });
			import_intent.putExtra("HEADER", "Select profile to import");
			startActivityForResult(import_intent, REQUEST_LOAD);
			break;
		case R.id.menuitem_export:
			Log.v(Classname, "menuitem_export ");
			mGaTracker.sendEvent("ui_action", "button_press", "export", null);
			SHARE = false;
			choose_Profile();
			break;
		case R.id.menuitem_program:
			mGaTracker.sendEvent("ui_action", "button_press", "Program", null);
			// Entering program mode makes SetTabs replace the profile tabs with the program tabs.
			program_mode = true;
			SetTabs();
			supportInvalidateOptionsMenu();
			break;
		case R.id.menuitem_control:
			mGaTracker.sendEvent("ui_action", "button_press", "Control", null);
			program_mode = false;
			SetTabs();
			supportInvalidateOptionsMenu();
			break;
		case R.id.menuitem_feedback:
			mGaTracker.sendEvent("ui_action", "button_press", "Feedback", null);
			Intent emailIntent_feedback = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@developer.example", null));
			emailIntent_feedback.putExtra(android.content.Intent.EXTRA_SUBJECT, Applicationname + " Feedback");
			startActivity(Intent.createChooser(emailIntent_feedback, "Send email..."));
			break;
		case R.id.menuitem_reset:
			mGaTracker.sendEvent("ui_action", "button_press", "Reset", null);
			resetDialog();
			break;
		case R.id.menuitem_quit:
			LogOut();
			mGaTracker.sendEvent("ui_action", "button_press", "LogOutMenu", null);
			break;
		case R.id.menuitem_example:
			Log.v(Classname, "menuitem_example ");
			SetExample();
			break;
		case R.id.menuitem_about:
			Aboutdialog1 = new AboutDialog(this);
			Aboutdialog1.show();
			break;
		case R.id.menuitem_support:
			mGaTracker.sendEvent("ui_action", "button_press", "Support", null);
			Intent emailIntent_support = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@developer.example", null));
			emailIntent_support.putExtra(android.content.Intent.EXTRA_SUBJECT, Applicationname + " Support");
			startActivity(Intent.createChooser(emailIntent_support, "Send email..."));
			break;
		case R.id.menuitem_donate:
			mGaTracker.sendEvent("ui_action", "button_press", "Donate", null);
			Intent browserIntentdonate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=support%40developer%2eexample&lc=US&item_name=Developer&item_number="
					+ Applicationname.replace(" ", "%20") + "&no_note=0&currency_code=EUR&bn=PP%2dDonationsBF%3abtn_donate_LG%2egif%3aNonHostedGuest"));
			startActivity(browserIntentdonate);
			break;
		case R.id.menuitem_recommend:
			// Any exception while building or starting the chooser is ignored, so this item fails
			// silently.
			try {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, Applicationname);

				String sAux = "Hi,\n\nLet me recommend you " + this.getString(R.string.app_name_pro) + "\n\n";
				sAux = sAux + "https://play.google.com/store/apps/developer?id=ExampleDeveloper \n\n";

				i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "Send email..."));
			} catch (Exception e) {
			}

			break;
		case R.id.menuitem_adfree:
			mGaTracker.sendEvent("ui_action", "button_press", "Adfree", null);
			// Builds the store address of the paid edition. "ads", "Pro" and "Free" are removed
			// from the address, then "Pro" is appended. For a package x.Controllerads this gives
			// id=x.ControllerPro followed by the feature parameter.
			String uri = "https://play.google.com/store/apps/details?id=" + PackageName;
			uri = uri.replace("ads", "");
			uri = uri.replace("Pro", "");
			uri = uri.replace("Free", "");
			uri = uri + "Pro&feature=search_result";
			Log.v(Classname, "uri" + uri);
			Intent browserIntentadfree = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			startActivity(browserIntentadfree);
			break;
		}
		// Every item reports itself as handled, including ids the switch does not list.
		return true;

	}

	@Override
	public void onBackPressed() {
		Log.v(Classname, "onBackPressed");
		CheckForPassword();
		// Order of precedence: the login dialog cannot be cancelled, so back closes the activity
		// while it shows. With a password set, back asks to log out. In program mode it returns to
		// control mode. Otherwise it asks before exiting. CheckForPassword runs first so that
		// passwordset reflects the current preference.
		if (LoginDialog.isShowing()) {
			finish();
		} else if (passwordset) {
			mGaTracker.sendEvent("ui_action", "button_press", "logoutBack", null);
			LogOut();
		} else if (program_mode) {
			program_mode = false;
			SetTabs();
			supportInvalidateOptionsMenu();
		} else {
			ConfirmExit();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(Classname, "onPause() ");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v(Classname, "onStop()");
		// Ends the analytics activity session that onStart opened.
		EasyTracker.getInstance().setContext(this);
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(Classname, "onDestroy()");
		// A new instance therefore asks for a stored password again.
		auth = false;
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.v(Classname, "onSaveInstanceState");
		// Saves the selected tab index under "tab" in the outgoing state.
		outState.putInt("tab", this.getSupportActionBar().getSelectedNavigationIndex());
	}

	/**
	 * Shows a Program_Button_Dialog for the given key. The key and a fixed title and prompt go in
	 * its arguments, and the dialog is shown with the tag "dialog".
	 */
	void action(String key) {
		Log.v(Classname, "action " + key);
		// The fragment manager is fetched again because action can run before onCreate has
		// finished its setup.
		manager = getSupportFragmentManager();
		String String_title = "Data string";
		String String_message = "Enter data string to send";
		Log.v(Classname, "manager " + manager);
		Program_Button_Dialog newFragment = new Program_Button_Dialog();
		Log.v(Classname, "newFragment " + newFragment);
		Bundle b = new Bundle();
		b.putString("key", key);
		b.putString("String_title", String_title);
		b.putString("String_message", String_message);
		Log.v(Classname, "Bundle " + b);
		newFragment.setArguments(b);
		newFragment.show(manager, "dialog");

	}

	/**
	 * Builds the eight profile names from the "<i>profile" preferences, using "Profile i" when a
	 * name is missing or empty. It then shows a LocationDialog with the last chosen position
	 * preselected; the choice arrives in onPositiveClick.
	 */
	private void choose_Profile() {
		Log.v(Classname, "choose_Profile ");
		List<String> mStrings = new ArrayList<String>();
		for (int i = 1; i < 9; i++) {
			Profilename = prefs.getString(i + "profile", null);
			if (Profilename == null || Profilename.length() == 0) {
				Profilename = "Profile " + i;
			}
			mStrings.add(Profilename);
		}
		Log.v(Classname, "mStrings " + mStrings);
		// The array is sized to the list so that toArray fills it instead of allocating a new one.
		String[] profile_name_array = new String[mStrings.size()];
		FragmentManager manager = getSupportFragmentManager();
		LocationDialog alert = new LocationDialog();
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putStringArray("profile_name_array", mStrings.toArray(profile_name_array));
		b.putString("title", "Choose profile");
		alert.setArguments(b);
		alert.show(manager, "alert_dialog_radio");
	}

	@Override
	public synchronized void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		Log.v(Classname, "onActivityResult ");
		Log.v(Classname, "requestCode " + requestCode);
		Log.v(Classname, "resultCode " + resultCode);
		Log.v(Classname, "data " + data);
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == REQUEST_SAVE) {
				System.out.println("Export...");
				// The file dialog returns the path under "RESULT_PATH". A name typed without the
				// extension, such as "Lights", is saved as "Lights.acp". The IP is kept because
				// this is a local export.
				String filePath = data.getStringExtra("RESULT_PATH");
				Log.v(Classname, "filePath: " + filePath);
				if (!filePath.endsWith(".acp")) {
					filePath = filePath.concat(".acp");
				}
				Export(filePath, false);

			} else if (requestCode == REQUEST_LOAD) {
				System.out.println("Import...");
				String filePath = data.getStringExtra("RESULT_PATH");
				Log.v(Classname, "filePath: " + filePath);
				// The file is read in ImportDataActivity, which receives the path as the intent
				// data.
				Intent hc_import = new Intent(appContext, ImportDataActivity.class);
				Uri myUri = Uri.parse(filePath);
				hc_import.setData(myUri);
				startActivity(hc_import);
			}

		}
	}

	@Override
	public void onPositiveClick(int position) {
		this.position =position;
		nr = String.valueOf(position+1);
		Log.v(Classname, " onPositiveClick  position " + nr);
		Profilename = prefs.getString(nr + "profile", null);
		if (Profilename == null || Profilename.length() == 0) {
			Profilename = "Profile " + nr;
		}
		Log.v(Classname, "Profilename " + Profilename);
		// The shared file goes to the app folder as "Shared_<name>.acp". Export strips the
		// "Shared_" prefix again when it stores the profile name inside the file.
		if (SHARE) { // sharing exports the profile without its IP address and attaches it to an e-mail
			String share_filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Teldarex/" + defaultAppName.replace(" ", "_") + "/Shared_" + Profilename + ".acp";
			Log.v(Classname, " share_filePath  " + share_filePath);
			Export(share_filePath, true);
			Intent emailIntent_share = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
			emailIntent_share.putExtra(android.content.Intent.EXTRA_SUBJECT, Applicationname + " \"" + Profilename
					+ "\"");
			File file = new File(share_filePath);
			Log.v(Classname, "SHARE file  " + file);
			// If the file is missing or unreadable, only a toast is shown; the mail chooser still
			// opens with the attachment URI.
			if (!file.exists() || !file.canRead()) {
				Toast.makeText(this, "Attachment Error", Toast.LENGTH_SHORT).show();
			}
			Uri share_uri = Uri.fromFile(file);
			Log.v(Classname, "share_uri  " + share_uri);
			emailIntent_share.putExtra(Intent.EXTRA_STREAM, share_uri);
			String share_text = "Hi,\n\nLet me share my Arduino Controller profile \"" + Profilename
					+ "\" with you. \n\n";
			share_text = share_text
					+ "You can find Arduino Controller in Google Play https://play.google.com/store/apps/developer?id=ExampleDeveloper \n\n Regards\n\n";
			emailIntent_share.putExtra(android.content.Intent.EXTRA_TEXT, share_text);
			Log.v(Classname, "emailIntent_share: " + emailIntent_share);
			Log.v(Classname, "emailIntent_share: " + emailIntent_share.getDataString());
			startActivity(Intent.createChooser(emailIntent_share, "Send email..."));
		} else {
			// The file dialog is prefilled with "<name>.acp". The chosen path returns in
			// onActivityResult under REQUEST_SAVE, which calls Export with the IP kept.
			Intent export_intent = new Intent(appContext, FileDialog.class);
			export_intent.putExtra("START_PATH", Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Teldarex/" + defaultAppName.replace(" ", "_"));
			export_intent.putExtra("CAN_SELECT_DIR", true);
			export_intent.putExtra("OPTION_ONE_CLICK_SELECT", true);
			export_intent.putExtra("FORMAT_FILTER", new String[] { "acp" });
			export_intent.putExtra("FILE_NAME", Profilename + ".acp");
			export_intent.putExtra("HEADER", "Export " + Profilename);
			Log.v(Classname, " startActivityForResult  REQUEST_SAVE " + REQUEST_SAVE);
			startActivityForResult(export_intent, REQUEST_SAVE);

		}
	}

	@Override
	public void onNegativeClick(int position) {

	}

	/**
	 * Writes profile nr to an .acp XML file and needs nr and Profilename from onPositiveClick. The
	 * profile name inside the file comes from the file name, while the live preference keeps
	 * Profilename once writing ends, whether it succeeds or fails.
	 */
	public static void Export(String filePath, boolean removeIP) {
		Log.v(Classname, " Export  filePath " + filePath);
		if (!filePath.endsWith(".acp")) {
			filePath = filePath.concat(".acp");
		}
		// Derives the stored name from the path. For example, "/sd/app/Shared_Lights.acp" becomes
		// "/sd/app/Shared_Lights", then "Shared_Lights" after the last slash, then "Lights".
		String TempProfilename = filePath.replace(".acp", "");
		TempProfilename = TempProfilename.substring(TempProfilename.lastIndexOf("/") + 1);
		TempProfilename = TempProfilename.replace("Shared_", "");
		Log.v(Classname, " Export  TempProfilename " + TempProfilename);
		// The derived name is stored as this profile's name before serialising, so the exported
		// "profile" element carries the file's name.
		prefs.edit().putString(nr + "profile", TempProfilename).commit();
		File newxmlfile = new File(filePath);
		Log.v(Classname, "newxmlfile " + newxmlfile);
		try {
			// An existing file is reused here; opening the output stream below truncates it.
			newxmlfile.createNewFile();
		} catch (IOException e) {
			Log.e("IOException", "exception in createNewFile() method");
		}
		FileOutputStream fileos = null;
		try {
			fileos = new FileOutputStream(newxmlfile);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", "can't create FileOutputStream");
		}
		XmlSerializer serializer = Xml.newSerializer();
		try {
			// The file is written as UTF-8 with an XML declaration marked standalone, inside a
			// single root element.
			serializer.setOutput(fileos, "UTF-8");
			serializer.startDocument(null, true);
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag(null, "root");

			// Each preference whose key starts with nr becomes one element in namespace "name".
			// The key minus its first character is the tag and the value's string form is the
			// text. With nr "3", "3profile"="Lights" becomes an element named profile holding
			// Lights. When removeIP is set, keys containing "3ip" are skipped.
			Map<String, ?> keys = prefs.getAll();

			for (Map.Entry<String, ?> entry : keys.entrySet()) {
				if (entry.getKey().startsWith(nr)) {
					if (removeIP) {
						if (!entry.getKey().contains(nr + "ip")) {
							// substring(1) drops exactly one character, which matches the single
							// digit nr has for profiles 1 to 8.
							String Key = entry.getKey().substring(1);
							Log.d("Classname", "map" + Key + " : " + entry.getValue().toString());
							serializer.startTag("name", Key);
							serializer.text(entry.getValue().toString());
							serializer.endTag("name", Key);
						}
					} else {
						String Key = entry.getKey().substring(1);
						Log.d("Classname", "map" + Key + " : " + entry.getValue().toString());
						serializer.startTag("name", Key);
						serializer.text(entry.getValue().toString());
						serializer.endTag("name", Key);
					}
				}
			}
			serializer.endTag(null, "root");
			serializer.endDocument();
			serializer.flush();
			fileos.close();
			// Restores the profile's live name, replacing the file-derived name stored above.
			prefs.edit().putString(nr + "profile", Profilename).commit();
			Toast.makeText(appContext, "Profile \"" + Profilename + "\" exported to " + newxmlfile, Toast.LENGTH_SHORT).show();
			Log.v(Classname, Profilename + " exported to " + newxmlfile);
		} catch (Exception e) {
			Log.e("Exception", "error occurred while creating acp file");
			// The live name is restored on failure too, so a failed export does not rename the
			// profile.
			prefs.edit().putString(nr + "profile", Profilename).commit();
			Toast.makeText(appContext, "Profile \"" + Profilename + "\" not exported to " + newxmlfile, Toast.LENGTH_SHORT).show();
		} finally {
			try {
				// The close is attempted on every path, and any close error is ignored.
				if (fileos != null)
					fileos.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Creates all sixteen tabs, each with its own fragment wrapped in a MyTabsListener, but
	 * attaches none of them; SetTabs decides which set is shown. It must run before SetTitles or
	 * SetTabs, since both dereference these tab fields.
	 */
	public void StartActionbar() {
		Log.v(Classname, "StartActionbar");
		actionbar = getSupportActionBar();
		Log.v(Classname, "StartActionbar" + actionbar);
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		Tab_program_1 = actionbar.newTab().setText("Profile 1");
		Program1Fragment = new Fragmentprogrammer();
		Tab_program_1.setTabListener(new MyTabsListener(Program1Fragment));

		Tab_program_2 = actionbar.newTab().setText("Profile 2");
		Program2Fragment = new Fragmentprogrammer();
		Tab_program_2.setTabListener(new MyTabsListener(Program2Fragment));

		Tab_program_3 = actionbar.newTab().setText("Profile 3");
		Program3Fragment = new Fragmentprogrammer();
		Tab_program_3.setTabListener(new MyTabsListener(Program3Fragment));

		Tab_program_4 = actionbar.newTab().setText("Profile 4");
		Program4Fragment = new Fragmentprogrammer();
		Tab_program_4.setTabListener(new MyTabsListener(Program4Fragment));

		Tab_program_5 = actionbar.newTab().setText("Profile 5");
		Program5Fragment = new Fragmentprogrammer();
		Tab_program_5.setTabListener(new MyTabsListener(Program5Fragment));

		Tab_program_6 = actionbar.newTab().setText("Profile 6");
		Program6Fragment = new Fragmentprogrammer();
		Tab_program_6.setTabListener(new MyTabsListener(Program6Fragment));

		Tab_program_7 = actionbar.newTab().setText("Profile 7");
		Program7Fragment = new Fragmentprogrammer();
		Tab_program_7.setTabListener(new MyTabsListener(Program7Fragment));

		Tab_program_8 = actionbar.newTab().setText("Profile 8");
		Program8Fragment = new Fragmentprogrammer();
		Tab_program_8.setTabListener(new MyTabsListener(Program8Fragment));

		Tab_profile_1 = actionbar.newTab().setText("Profile 1");
		Profile1Fragment = new Fragmentcontroller();
		Tab_profile_1.setTabListener(new MyTabsListener(Profile1Fragment));

		Tab_profile_2 = actionbar.newTab().setText("Profile 2");
		Profile2Fragment = new Fragmentcontroller();
		Tab_profile_2.setTabListener(new MyTabsListener(Profile2Fragment));

		Tab_profile_3 = actionbar.newTab().setText("Profile 3");
		Profile3Fragment = new Fragmentcontroller();
		Tab_profile_3.setTabListener(new MyTabsListener(Profile3Fragment));

		Tab_profile_4 = actionbar.newTab().setText("Profile 4");
		Profile4Fragment = new Fragmentcontroller();
		Tab_profile_4.setTabListener(new MyTabsListener(Profile4Fragment));

		Tab_profile_5 = actionbar.newTab().setText("Profile 5");
		Profile5Fragment = new Fragmentcontroller();
		Tab_profile_5.setTabListener(new MyTabsListener(Profile5Fragment));

		Tab_profile_6 = actionbar.newTab().setText("Profile 6");
		Profile6Fragment = new Fragmentcontroller();
		Tab_profile_6.setTabListener(new MyTabsListener(Profile6Fragment));

		Tab_profile_7 = actionbar.newTab().setText("Profile 7");
		Profile7Fragment = new Fragmentcontroller();
		Tab_profile_7.setTabListener(new MyTabsListener(Profile7Fragment));

		Tab_profile_8 = actionbar.newTab().setText("Profile 8");
		Profile8Fragment = new Fragmentcontroller();
		Tab_profile_8.setTabListener(new MyTabsListener(Profile8Fragment));
	}

	/**
	 * Brings the action bar into line with program_mode and the "<n>enable" preferences, and sets
	 * the title. It can be called repeatedly: the Tab1 to Tab8 flags and programTabs record what
	 * is attached, so each tab is only added or removed when its state changes.
	 */
	static void SetTabs() {
		Log.v(Classname, "SetTabs");
		Log.v(Classname,"program_mode " + program_mode);
		Log.v(Classname,"programTabs " + programTabs);
		boolean Tab, EnableLocalTabs, EnableExampleTabs;
		// Title is the stored "appname", or the default name when none is stored, replaced by
		// "Program mode" while programming.
		Appname = prefs.getString("appname", null);
		if (Appname == null || Appname.length() == 0) {
			Appname = defaultAppName;
		}
		if (program_mode) {
			Appname = "Program mode";
		}
		actionbar.setTitle(Appname);
		// Entering program mode appends all eight program tabs, then removes each profile tab
		// whose flag says it is attached. It selects the program tab for the profile last used in
		// the controller, so "3" gives index 2. Fragmentcontroller.nr must hold a decimal profile
		// number here.
		if (program_mode && !programTabs) {
			Log.v(Classname, "add programtabs");
			String selectedTab = Fragmentcontroller.nr;
			actionbar.addTab(Tab_program_1);
			actionbar.addTab(Tab_program_2);
			actionbar.addTab(Tab_program_3);
			actionbar.addTab(Tab_program_4);
			actionbar.addTab(Tab_program_5);
			actionbar.addTab(Tab_program_6);
			actionbar.addTab(Tab_program_7);
			actionbar.addTab(Tab_program_8);
			if (Tab1== true) {
				actionbar.removeTab(Tab_profile_1);
			}
			if (Tab2 == true) {
				actionbar.removeTab(Tab_profile_2);
			}
			if (Tab3 == true) {
				actionbar.removeTab(Tab_profile_3);
			}
			if (Tab4 == true) {
				actionbar.removeTab(Tab_profile_4);
			}
			if (Tab5 == true) {
				actionbar.removeTab(Tab_profile_5);
			}
			if (Tab6 == true) {
				actionbar.removeTab(Tab_profile_6);
			}
			if (Tab7 == true) {
				actionbar.removeTab(Tab_profile_7);
			}
			if (Tab8 == true) {
				actionbar.removeTab(Tab_profile_8);
			}
			actionbar.setSelectedNavigationItem(Integer.valueOf(selectedTab) - 1);
			// Flags are cleared because no profile tab is attached now. The next call outside
			// program mode re-adds tabs from the preferences.
			Tab8 = false;
			Tab7 = false;
			Tab6 = false;
			Tab5 = false;
			Tab4 = false;
			Tab3 = false;
			Tab2 = false;
			Tab1 = false;
			programTabs = true;
		} else if (!program_mode || (program_mode && !programTabs)) {
			EnableLocalTabs = true;
			// Profile 1 defaults to enabled when "1enable" is absent. Profiles 2 to 8 default to
			// disabled.
			Tab = prefs.getBoolean("1enable", EnableLocalTabs);
			Log.v(Classname, "Tab " + Tab);
			if (Tab1 == false) {
				if (Tab == true) {
					actionbar.addTab(Tab_profile_1);
					Tab1 = true;
				}
			} else {
				if (Tab == false) {
					actionbar.removeTab(Tab_profile_1);
					Tab1 = false;
				}
			}
			EnableExampleTabs = false;
			Tab = prefs.getBoolean("2enable", EnableExampleTabs);
			Log.v(Classname, "Tab " + Tab);
			if (Tab2 == false) {
				if (Tab == true) {
					actionbar.addTab(Tab_profile_2);
					Tab2 = true;

				}
			} else {
				if (Tab == false) {
					actionbar.removeTab(Tab_profile_2);
					Tab2 = false;
				}

			}
			Tab = prefs.getBoolean("3enable", EnableExampleTabs);
			Log.v(Classname, "Tab " + Tab);
			if (Tab3 == false) {
				if (Tab == true) {
					actionbar.addTab(Tab_profile_3);
					Tab3 = true;

				}
			} else {
				if (Tab == false) {
					actionbar.removeTab(Tab_profile_3);
					Tab3 = false;
				}
			}
			Tab = prefs.getBoolean("4enable", EnableExampleTabs);
			Log.v(Classname, "Tab " + Tab);
			if (Tab4 == false) {
				if (Tab == true) {
					actionbar.addTab(Tab_profile_4);
					Tab4 = true;

				}
			} else {
				if (Tab == false) {
					actionbar.removeTab(Tab_profile_4);
					Tab4 = false;
				}
			}
			Tab = prefs.getBoolean("5enable", EnableExampleTabs);
			Log.v(Classname, "Tab " + Tab);
			if (Tab5 == false) {
				if (Tab == true) {
					actionbar.addTab(Tab_profile_5);
					Tab5 = true;

				}
			} else {
				if (Tab == false) {
					actionbar.removeTab(Tab_profile_5);
					Tab5 = false;
				}

			}
			EnableExampleTabs = false;
			Tab = prefs.getBoolean("6enable", EnableExampleTabs);
			if (Tab6 == false) {
				if (Tab == true) {
					actionbar.addTab(Tab_profile_6);
					Tab6 = true;

				}
			} else {
				if (Tab == false) {
					actionbar.removeTab(Tab_profile_6);
					Tab6 = false;
				}
			}
			Tab = prefs.getBoolean("7enable", EnableExampleTabs);
			if (Tab7 == false) {
				if (Tab == true) {
					actionbar.addTab(Tab_profile_7);
					Tab7 = true;

				}
			} else {
				if (Tab == false) {
					actionbar.removeTab(Tab_profile_7);
					Tab7 = false;
				}

			}
			Tab = prefs.getBoolean("8enable", EnableExampleTabs);
			if (Tab8 == false) {
				if (Tab == true) {
					actionbar.addTab(Tab_profile_8);
					Tab8 = true;
				}
			} else {
				if (Tab == false) {
					actionbar.removeTab(Tab_profile_8);
					Tab8 = false;
				}
			}

		}
		// Leaving program mode removes the eight program tabs after the branch above has re-added
		// the enabled profile tabs.
		if (!program_mode && programTabs) {
			Log.v(Classname, "Remove program tabs");
			actionbar.removeTab(Tab_program_1);
			actionbar.removeTab(Tab_program_2);
			actionbar.removeTab(Tab_program_3);
			actionbar.removeTab(Tab_program_4);
			actionbar.removeTab(Tab_program_5);
			actionbar.removeTab(Tab_program_6);
			actionbar.removeTab(Tab_program_7);
			actionbar.removeTab(Tab_program_8);
			programTabs = false;
		}
	}

	/**
	 * About dialog: the version and the About text, shown in the shared first-run layout. The
	 * layout's cancel button serves as the ad-free store button and is hidden in the Pro edition.
	 */
	class AboutDialog extends AlertDialog {
		protected AboutDialog(Context context) {
			super(context);
			Log.v(Classname, "About");

			SpannableString Text = new SpannableString("Version " + getVersionName(appContext, StartActivity.class)
					+ "\n\n" + StartActivity.this.getString(R.string.About));
			LayoutInflater factory = LayoutInflater.from(getContext());
			View FirstRunView = factory.inflate(R.layout.firstrun, null);
			Button Buttonadfree = (Button) FirstRunView.findViewById(R.id.buttonCancel);
			final Button ButtonOK = (Button) FirstRunView.findViewById(R.id.buttonOK);
			TextView textViewDialog = (TextView) FirstRunView.findViewById(R.id.textViewDialog);
			textViewDialog.setText(Text);
			setView(FirstRunView);
			// Makes e-mail addresses and web links in the text clickable.
			Linkify.addLinks(textViewDialog, Linkify.EMAIL_ADDRESSES | Linkify.ALL);
			this.setIcon(R.drawable.ic_launcher);
			setTitle(R.string.app_name_pro);
			if (Pro) {
				Buttonadfree.setVisibility(View.GONE);
			} else {
				Buttonadfree.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						// Each button handler dismisses the dialog and then hides it.
						AboutDialog.this.dismiss();
						AboutDialog.this.hide();
						mGaTracker.sendEvent("ui_action", "button_press", "Adfree_update", null);
						// Same store address derivation as the ad-free menu item: strip "ads",
						// "Pro" and "Free", then append "Pro".
						String uri = "https://play.google.com/store/apps/details?id=" + PackageName;
						uri = uri.replace("ads", "");
						uri = uri.replace("Pro", "");
						uri = uri.replace("Free", "");
						uri = uri + "Pro&feature=search_result";
						Log.v(Classname, "uri" + uri);
						Intent browserIntentadfree = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
						startActivity(browserIntentadfree);
					}
				});
			}
			ButtonOK.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					AboutDialog.this.dismiss();
					AboutDialog.this.hide();
				}

			});
		}
	}

	/**
	 * Tutorial shown on first run in the same layout. Its OK button chains into exampleDialog,
	 * which offers to load the example profile.
	 */
	class FirstRunDialog extends AlertDialog {
		protected FirstRunDialog(Context context) {
			super(context);
			Log.v(Classname, "FirstRun");
			SpannableString Text = new SpannableString(StartActivity.this.getString(R.string.Tutorial));
			LayoutInflater factory = LayoutInflater.from(getContext());
			View FirstRunView = factory.inflate(R.layout.firstrun, null);
			final Button ButtonOK = (Button) FirstRunView.findViewById(R.id.buttonOK);
			Button Buttonadfree = (Button) FirstRunView.findViewById(R.id.buttonCancel);
			TextView textViewDialog = (TextView) FirstRunView.findViewById(R.id.textViewDialog);
			textViewDialog.setText(Text);
			setTitle("Thank you for using " + StartActivity.this.getString(R.string.app_name_pro));
			setView(FirstRunView);
			Linkify.addLinks(textViewDialog, Linkify.EMAIL_ADDRESSES | Linkify.ALL);
			this.setIcon(R.drawable.ic_launcher);
			Log.v(Classname, "FirstRun");
			if (Pro) {
				Buttonadfree.setVisibility(View.GONE);
			} else {
				Buttonadfree.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						FirstRunDialog.this.dismiss();
						FirstRunDialog.this.hide();
						mGaTracker.sendEvent("ui_action", "button_press", "Adfree_update", null);
						String uri = "https://play.google.com/store/apps/details?id=" + PackageName;
						uri = uri.replace("ads", "");
						uri = uri.replace("Pro", "");
						uri = uri.replace("Free", "");
						uri = uri + "Pro&feature=search_result";
						Log.v(Classname, "uri" + uri);
						Intent browserIntentadfree = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
						startActivity(browserIntentadfree);
					}
				});
			}
			ButtonOK.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					FirstRunDialog.this.dismiss();
					FirstRunDialog.this.hide();
					exampleDialog();
				}

			});
		}
	}

	/**
	 * Changelog dialog titled with VersionName, which CheckFirstRun sets before creating it.
	 */
	class UpdateDialog extends AlertDialog {
		protected UpdateDialog(Context context) {
			super(context);
			Log.v(Classname, "Update");
			SpannableString Text = new SpannableString(StartActivity.this.getString(R.string.ChangeLog));
			LayoutInflater factory = LayoutInflater.from(getContext());
			View FirstRunView = factory.inflate(R.layout.firstrun, null);
			final Button ButtonOK = (Button) FirstRunView.findViewById(R.id.buttonOK);
			Button Buttonadfree = (Button) FirstRunView.findViewById(R.id.buttonCancel);
			TextView textViewDialog = (TextView) FirstRunView.findViewById(R.id.textViewDialog);
			textViewDialog.setText(Text);
			setView(FirstRunView);
			Linkify.addLinks(textViewDialog, Linkify.EMAIL_ADDRESSES | Linkify.ALL);
			setIcon(R.drawable.ic_launcher);
			setTitle("Updated to version " + VersionName);
			if (Pro) {
				Buttonadfree.setVisibility(View.GONE);
			} else {
				Buttonadfree.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						UpdateDialog.this.dismiss();
						UpdateDialog.this.hide();
						mGaTracker.sendEvent("ui_action", "button_press", "Adfree_update", null);
						String uri = "https://play.google.com/store/apps/details?id=" + PackageName;
						uri = uri.replace("ads", "");
						uri = uri.replace("Pro", "");
						uri = uri.replace("Free", "");
						uri = uri + "Pro&feature=search_result";
						Log.v(Classname, "uri" + uri);
						Intent browserIntentadfree = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
						startActivity(browserIntentadfree);
					}
				});
			}
			ButtonOK.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					UpdateDialog.this.dismiss();
					UpdateDialog.this.hide();
				}

			});
		}
	}

	/**
	 * Password prompt that cannot be cancelled, so the back key does not close it; onBackPressed
	 * finishes the activity instead while it shows. Both the Login button and the keyboard's
	 * action key call login.
	 */
	class LoginDialog extends AlertDialog {
		protected LoginDialog(Context context) {
			super(context);
			Log.v(Classname, "LoginDialog");
			LayoutInflater Factory = LayoutInflater.from(getContext());
			View LoginView = Factory.inflate(R.layout.login, null);
			final Button ButtonLogin = (Button) LoginView.findViewById(R.id.buttonLogin);
			setView(LoginView);
			// Shows the soft keyboard with the dialog so the password can be typed at once.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			setIcon(android.R.drawable.ic_dialog_alert);
			setTitle("Log in");
			setCancelable(false);
			String message = "Please enter password to use this Controller";
			setMessage(message);
			ButtonLogin.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					login();
				}
			});
			EditText ID_password = (EditText) LoginView.findViewById(R.id.editTextPassword);
			ID_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Submits on the Search or Done keyboard actions, or on a hardware Enter
					// key-down. event is null for keyboard actions, so it is checked before use.
					if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE)
							|| (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
						login();
						return true;
					}
					return false;
				}
			});
		}

		/**
		 * Clears the field after every attempt. A match with Password sets auth and closes the
		 * dialog; a mismatch shows a toast and keeps the dialog open. Password is set by
		 * CheckForPassword, with "" as its default, before the dialog is ever shown.
		 */
		public void login() {
			EditText ID_password = (EditText) findViewById(R.id.editTextPassword);
			String PasswordInput = ID_password.getText().toString();
			ID_password.setText("");
			if (Password.equals(PasswordInput)) {
				Log.v(Classname, "Password = true");
				mGaTracker.sendEvent("ui_action", "login", "true", null);
				auth = true;
				LoginDialog.this.dismiss();
				LoginDialog.this.hide();
			} else {
				Log.v(Classname, "Password = false");
				mGaTracker.sendEvent("ui_action", "login", "false", null);
				Toast toast = Toast.makeText(this.getContext(), "Please type correct Password.", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

	/**
	 * Chooses the edition from the package name. A name ending in "Pro" sets Pro and removes the
	 * ad view; otherwise Pro is false and the ad shows. The substring checks then pick the tracker
	 * ID and app name from string resources in a fixed order, the first match winning, with a
	 * default pair when none match.
	 */
	public void CheckAppName() {
		Packagename.init(this.getApplicationContext());
		Log.i(Classname, "CheckAppName");
		PackageName = Packagename.PACKAGE_INFO;
		Log.i(Classname, "PackageName: " + PackageName);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// The check is on the suffix only, so a package that contains "Pro" anywhere else still
		// counts as free.
		if (PackageName.endsWith("Pro")) { // pro packages are recognised by a package name ending in "Pro"
			if (PackageName.contains("Somfy")) {
				TrackerID = getString(R.string.TrackerIDSomfyPro);
				Applicationname = getString(R.string.app_nameSomfyPro);
			} else if (PackageName.contains("Thermoduino")) {
				TrackerID = getString(R.string.TrackerIDThermoduinoPro);
				Applicationname = getString(R.string.app_nameThermoduinoPro);
			} else if (PackageName.contains("IP")) {
				TrackerID = getString(R.string.TrackerIDIPPro);
				Applicationname = getString(R.string.app_nameIPPro);
			} else if (PackageName.contains("Pirduino")) {
				TrackerID = getString(R.string.TrackerIDPirduinoPro);
				Applicationname = getString(R.string.app_namePirduinoPro);
			} else {
				TrackerID = getString(R.string.TrackerIDArduinoPro);
				Applicationname = getString(R.string.app_nameArduinoPro);
			}
			Pro = true;
			adView.setVisibility(View.GONE);
			((LinearLayout) adView.getParent()).removeView(adView);
			Log.i(Classname, "remove adView");
		} else {

			Pro = false;
			if (PackageName.contains("Somfy")) {
				TrackerID = getString(R.string.TrackerIDSomfyFree);
				Applicationname = getString(R.string.app_nameSomfyFree);
			} else if (PackageName.contains("Thermoduino")) {
				TrackerID = getString(R.string.TrackerIDThermoduinoFree);
				Applicationname = getString(R.string.app_nameThermoduinoFree);
			} else if (PackageName.contains("IP")) {
				TrackerID = getString(R.string.TrackerIDIPFree);
				Applicationname = getString(R.string.app_nameIPFree);
			} else if (PackageName.contains("Pirduino")) {
				TrackerID = getString(R.string.TrackerIDPirduinoFree);
				Applicationname = getString(R.string.app_namePirduinoFree);
			} else {
				TrackerID = getString(R.string.TrackerIDArduinoFree);
				Applicationname = getString(R.string.app_nameArduinoFree);

			}
			adView.setVisibility(View.VISIBLE);
			Log.i(Classname, "adView VISIBLE");
		}
		Log.i(Classname, "adView.getVisibility "+ adView.getVisibility());
		Log.i(Classname, "TrackerID " + TrackerID);
		Log.i(Classname, "Applicationname " + Applicationname);
	}

	/**
	 * Records the API level. Pre_HC_OS picks the pre-API-11 settings activity in
	 * onOptionsItemSelected.
	 */
	private void check_OS_Version() {
		OS_Version = Build.VERSION.SDK_INT;
		Log.i(Classname, "OS_Version " + OS_Version);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			Pre_HC_OS = true;
		} else {
			Pre_HC_OS = false;
		}
		Log.i(Classname, "Pre_HC_OS " + Pre_HC_OS);
	}

	/**
	 * Returns the versionName of the package that owns cls, or null when the package manager
	 * cannot find it.
	 */
	public static String getVersionName(Context context, Class cls) {
		try {
			ComponentName comp = new ComponentName(context, cls);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			return pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Compares the stored "versionname" with the installed one. Both a first run and a changed
	 * version record the new name and copy the example profiles; they differ in which dialog they
	 * show.
	 */
	public void CheckFirstRun() {
		VersionName = getVersionName(this, StartActivity.class);
		StoredVersionname = prefs.getString("versionname", null);
		Log.v("VersionName", VersionName);
		if (StoredVersionname == null || StoredVersionname.length() == 0) {
			Log.v(Classname, "FirstRun");
			FirstRunDialog_2 = new FirstRunDialog(this);
			FirstRunDialog_2.show();
			// show() returns at once, so the examples are copied while the tutorial is still on
			// screen.
			store_Examples();
			prefs.edit().putString("versionname", VersionName).commit();
		} // no stored version name: first run
		else if (!StoredVersionname.equals(VersionName)) {
			Log.v("StoredVersionname", StoredVersionname);
			Log.v(Classname, "Update");
			UpdateDialog_2 = new UpdateDialog(this);
			UpdateDialog_2.show();
			prefs.edit().putString("versionname", VersionName).commit();
			// Examples are copied again on each update, overwriting earlier Example1.acp and
			// Example2.acp files.
			store_Examples();
		} // stored version name differs: the app was updated
	}

	/**
	 * Copies the raw resources example1 and example2 into the app folder on external storage as
	 * Example1.acp and Example2.acp. mkdirs creates the folder tree if it is missing. Each copy
	 * uses a 1024-byte buffer and stops when read returns -1 at the end of the stream. Errors are
	 * printed and do not stop the second copy.
	 */
	private void store_Examples() {
		File filePath = new File((Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Teldarex/" + defaultAppName.replace(" ", "_")));
		filePath.mkdirs();
		InputStream in = getResources().openRawResource(R.raw.example1);
		try {
			FileOutputStream out = new FileOutputStream(filePath + "/Example1.acp");
			byte[] buff = new byte[1024];
			int read = 0;
			try {
				while ((read = in.read(buff)) > 0) {
					out.write(buff, 0, read);
				}
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		InputStream in2 = getResources().openRawResource(R.raw.example2);
		try {
			FileOutputStream out2 = new FileOutputStream(filePath + "/Example2.acp");
			byte[] buff = new byte[1024];
			int read = 0;
			try {
				while ((read = in2.read(buff)) > 0) {
					out2.write(buff, 0, read);
				}
				in2.close();
				out2.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks before wiping the preferences. Yes removes every stored key, including "versionname",
	 * then relaunches, so the next onCreate sees a first run and shows the tutorial again.
	 */
	private void resetDialog() {
		Log.v(Classname, "resetDialog");
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(android.R.drawable.ic_dialog_alert).setTitle("Reset application").setMessage(
				"Sure you want to remove all settings and profiles? Your exported profiles on the external memory stay untouched.");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mGaTracker.sendEvent("ui_action", "button_press", "reset", 1L);
				Map<String, ?> keys = prefs.getAll();

				for (Map.Entry<String, ?> entry : keys.entrySet()) {
					// Each removal is committed on its own before the next key is removed.
					prefs.edit().remove(entry.getKey()).commit();
				}

				finish();
				Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mGaTracker.sendEvent("ui_action", "button_press", "reset", 0L);
			}
		});
		alert.show();
	}

	/**
	 * Yes imports the example profile. No enables the first profile tab instead. Both answers
	 * record the current version.
	 */
	private void exampleDialog() {
		Log.v(Classname, "exampleDialog");
		AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
		alert2.setIcon(android.R.drawable.ic_dialog_alert).setTitle("Set example Profile").setMessage(
				"Do you want to set a profile with the example layout?");
		alert2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mGaTracker.sendEvent("ui_action", "button_press", "Example_from_firstrun", 1L);
				SetExample();
				prefs.edit().putString("versionname", VersionName).commit(); // stored so the next start is not treated as first run
			}
		});
		alert2.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mGaTracker.sendEvent("ui_action", "button_press", "Example_from_firstrun", 0L);
				prefs.edit().putBoolean("1enable", true).commit();
				prefs.edit().putString("versionname", VersionName).commit(); // stored so the next start is not treated as first run
			}
		});
		alert2.show();
	}

	/**
	 * Shows the login dialog only when auth is false and a non-empty password is stored.
	 */
	public void CheckAuth() {
		Log.v(Classname, "Check Auth");
		if (!auth == true) {
			if (Password == null || Password.length() == 0) {
				Log.v(Classname, "Password = null");
			} else {
				LoginDialog.show();
			}

		}
	}

	/**
	 * Asks for confirmation. Yes clears auth and calls CheckAuth, which shows the login dialog
	 * when a password is stored; No just closes the confirmation.
	 */
	public void LogOut() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Closing Session").setMessage(
				"Are you sure you want to log out?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(appContext, "Logging out....", Toast.LENGTH_SHORT).show();
						auth = false;
						Log.v(Classname, "Log out");
						CheckAuth();
					}
		}).setNegativeButton("No", null).show();
	}

	/**
	 * Closes the activity only after confirmation.
	 */
	public void ConfirmExit() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Closing Session").setMessage(
				"Are you sure you want to exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
		}).setNegativeButton("No", null).show();
	}

	/**
	 * Reloads the password and sets passwordset. With no password, auth is granted. With a
	 * password and no auth, CheckAuth shows the login dialog. With a password and auth already
	 * granted, nothing further happens.
	 */
	protected void CheckForPassword() {
		Log.v(Classname, "CheckForPassword");
		Password = prefs.getString("password", "");
		if (Password == null || Password.length() == 0) {
			auth = true;
			mGaTracker.sendEvent("ui_action", "Password", "false", null);
			Log.v(Classname, "no password set");
			passwordset = false;
		} else if (auth != true) {
			Log.v(Classname, "password set");
			mGaTracker.sendEvent("ui_action", "Password", "true", null);
			passwordset = true;
			CheckAuth();
		} else {
			Log.v(Classname, "password set");
			mGaTracker.sendEvent("ui_action", "Password", "true", null);
			passwordset = true;
		}
	}

	/**
	 * Labels each controller tab and program tab pair with the stored "<n>profile" name, or
	 * "Profile n" when none is stored. Both sets share the labels, so switching modes keeps them.
	 * One analytics event is sent per profile, even when the name is null.
	 */
	protected static void SetTitles() {
		Log.v(Classname, "SetTitles");
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		Appname = prefs.getString("appname", null);
		if (Appname == null || Appname.length() == 0) {
			Appname = defaultAppName;
		}
		mGaTracker.sendEvent("SetTitles", "Appname", Appname, null);
		// The title follows the same rules as in SetTabs, so either method can be the last to run.
		if (program_mode) {
			Appname = "Program mode";
		}
		actionbar.setTitle(Appname);
		Profile1name = prefs.getString("1profile", null);
		if (Profile1name == null || Profile1name.length() == 0) {
			Tab_profile_1.setText("Profile 1");
			Tab_program_1.setText("Profile 1");
		} else {
			Tab_profile_1.setText(Profile1name);
			Tab_program_1.setText(Profile1name);
		}
		mGaTracker.sendEvent("SetTitles", "Tab_profile_1", Profile1name, null);
		Profile2name = prefs.getString("2profile", null);
		if (Profile2name == null || Profile2name.length() == 0) {
			Tab_profile_2.setText("Profile 2");
			Tab_program_2.setText("Profile 2");
		} else {
			Tab_profile_2.setText(Profile2name);
			Tab_program_2.setText(Profile2name);
		}
		mGaTracker.sendEvent("SetTitles", "Tab_profile_2", Profile2name, null);
		Profile3name = prefs.getString("3profile", null);
		if (Profile3name == null || Profile3name.length() == 0) {
			Tab_profile_3.setText("Profile 3");
			Tab_program_3.setText("Profile 3");
		} else {
			Tab_profile_3.setText(Profile3name);
			Tab_program_3.setText(Profile3name);
		}
		mGaTracker.sendEvent("SetTitles", "Tab_profile_3", Profile3name, null);
		Profile4name = prefs.getString("4profile", null);
		if (Profile4name == null || Profile4name.length() == 0) {
			Tab_profile_4.setText("Profile 4");
			Tab_program_4.setText("Profile 4");
		} else {
			Tab_profile_4.setText(Profile4name);
			Tab_program_4.setText(Profile4name);
		}
		mGaTracker.sendEvent("SetTitles", "Tab_profile_4", Profile4name, null);
		Profile5name = prefs.getString("5profile", null);
		if (Profile5name == null || Profile5name.length() == 0) {
			Tab_profile_5.setText("Profile 5");
			Tab_program_5.setText("Profile 5");
		} else {
			Tab_profile_5.setText(Profile5name);
			Tab_program_5.setText(Profile5name);
		}
		mGaTracker.sendEvent("SetTitles", "Tab_profile_5", Profile5name, null);
		Profile6name = prefs.getString("6profile", null);
		if (Profile6name == null || Profile6name.length() == 0) {
			Tab_profile_6.setText("Profile 6");
			Tab_program_6.setText("Profile 6");
		} else {
			Tab_profile_6.setText(Profile6name);
			Tab_program_6.setText(Profile6name);
		}
		mGaTracker.sendEvent("SetTitles", "Tab_profile_6", Profile6name, null);
		Profile7name = prefs.getString("7profile", null);
		if (Profile7name == null || Profile7name.length() == 0) {
			Tab_profile_7.setText("Profile 7");
			Tab_program_7.setText("Profile 7");
		} else {
			Tab_profile_7.setText(Profile7name);
			Tab_program_7.setText(Profile7name);
		}
		mGaTracker.sendEvent("SetTitles", "Tab_profile_7", Profile7name, null);
		Profile8name = prefs.getString("8profile", null);
		if (Profile8name == null || Profile8name.length() == 0) {
			Tab_profile_8.setText("Profile 8");
			Tab_program_8.setText("Profile 8");
		} else {
			Tab_profile_8.setText(Profile8name);
			Tab_program_8.setText(Profile8name);
		}
		mGaTracker.sendEvent("SetTitles", "Tab_profile_8", Profile8name, null);
	}

	/**
	 * Renames only the controller tab for profile nr; program tabs keep their text until SetTitles
	 * runs. Numbers outside 1 to 8 change nothing, and the method returns true in every case.
	 */
	public static boolean setTabName(int nr, String text) {
		switch (nr) {
			case 1 :
				Tab_profile_1.setText(text);
				break;
			case 2 :
				Tab_profile_2.setText(text);
				break;
			case 3 :
				Tab_profile_3.setText(text);
				break;
			case 4 :
				Tab_profile_4.setText(text);
				break;
			case 5 :
				Tab_profile_5.setText(text);
				break;
			case 6 :
				Tab_profile_6.setText(text);
				break;
			case 7 :
				Tab_profile_7.setText(text);
				break;
			case 8 :
				Tab_profile_8.setText(text);
				break;
		}
		return true;
	}

	/**
	 * Imports Example1.acp from the folder that store_Examples fills. startActivity returns before
	 * the import screen runs, so SetTabs here sees the current preferences; onStart calls SetTabs
	 * again on return.
	 */
	public void SetExample() {
		Log.v(Classname, "SetExample");
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Teldarex/" + defaultAppName.replace(" ", "_")
				+ "/Example1.acp";
		Log.v(Classname, "filePath: " + filePath);
		Intent exampleintent = new Intent(appContext, ImportDataActivity.class);
		Uri myUri = Uri.parse(filePath);
		exampleintent.setData(myUri);
		startActivity(exampleintent);
		SetTabs();
	}

	/**
	 * Returns a default-preferences handle from appContext without touching the static prefs
	 * field. onCreate must have set appContext first.
	 */
	public static SharedPreferences GetPreferenceManager() {
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		 return prefs;
	}
}
