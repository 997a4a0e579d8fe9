/*
 * Tests of settings and the menu: SettingsActivityHC shows two headers whose
 * StockPreferenceFragment loads the app or the profile preferences, a stored password gates the
 * app behind LoginDialog, and menu items start mail, share and store intents or ask before logging
 * out or exiting.
 */
package com.teldarex.ArduinoControllerProads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	/**
	 * The data URI expected from both the ad-free item and About's button.
	 */
	static final String store = "https://play.google.com/store/apps/details?id=com.teldarex.ArduinoControllerPro&feature=search_result";

	// Opens the settings activity's header at position and returns the StockPreferenceFragment it shows
	static StockPreferenceFragment header(PreferenceActivity activity, int position) {
		// The header click shows its fragment through the fragment manager, so the looper runs
		// before the search; null comes back when no StockPreferenceFragment is found.
		shadowOf(activity.getListView()).performItemClick(position);
		idle();
		for (Fragment fragment : activity.getFragmentManager().getFragments())
			if (fragment instanceof StockPreferenceFragment)
				return (StockPreferenceFragment) fragment;
		return null;
	}

	static void yes() {
		// The latest AlertDialog is the confirmation the test has just opened, such as logout or
		// exit.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void settingsListHeadersAndLoadTheirPreferences() {
		prefs().edit().putString("1profile", "Kitchen").putString("appname", "My Board").commit();
		StartActivity start = start();
		// The stored appname becomes the action bar title.
		assertEquals("My Board", start.getSupportActionBar().getTitle());
		shadowOf(start).clickMenuItem(R.id.menuitem_settings);
		Intent intent = shadowOf(start).getNextStartedActivity();
		SettingsActivityHC settings = Robolectric.buildActivity(SettingsActivityHC.class, intent).setup().get();
		assertEquals(2, settings.getListAdapter().getCount());
		StockPreferenceFragment fragment = header(settings, 0);
		// Titles show stored values, "My Board" here and "Kitchen" for 1profile, and "Profile
		// Name" where nothing is stored.
		assertEquals("My Board", fragment.findPreference("appname").getTitle());
		assertNotNull(fragment.findPreference("password"));
		assertNotNull(fragment.findPreference("Theme"));
		settings = Robolectric.buildActivity(SettingsActivityHC.class, intent).setup().get();
		fragment = header(settings, 1);
		assertEquals("Kitchen", fragment.findPreference("1profile").getTitle());
		assertEquals("Profile Name", fragment.findPreference("2profile").getTitle());
	}

	@Test
	public void themeChangeRestartsInTheOtherTheme() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, launchIntent());
		start();
		controller.setup();
		// With no Theme stored the activity uses Theme_AppCompat.
		assertEquals(R.style.Theme_AppCompat, controller.get().getThemeResId());
		SettingsActivityHC settings = Robolectric.buildActivity(SettingsActivityHC.class).setup().get();
		header(settings, 0);
		// Once Theme is "1" the next resume finishes the activity and starts a new StartActivity,
		// which uses Theme_AppCompat_Light.
		prefs().edit().putString("Theme", "1").commit();
		controller.pause().resume();
		assertTrue(controller.get().isFinishing());
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
		StartActivity light = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
		assertEquals(R.style.Theme_AppCompat_Light, light.getThemeResId());
	}

	@Test
	public void passwordAsksForLoginAndLogOutAsksAgain() {
		prefs().edit().putString("password", "1234").commit();
		StartActivity activity = start();
		// LoginDialog is shown at start because a password is stored.
		AlertDialog login = activity.LoginDialog;
		assertTrue(login.isShowing());
		EditText password = (EditText) login.findViewById(R.id.editTextPassword);
		// A wrong password gives a toast and keeps the dialog up.
		password.setText("0000");
		login.findViewById(R.id.buttonLogin).performClick();
		assertEquals("Please type correct Password.", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isShowing());
		password.setText("1234");
		login.findViewById(R.id.buttonLogin).performClick();
		assertFalse(login.isShowing());
		// Log out asks first; yes brings the login dialog back.
		shadowOf(activity).clickMenuItem(R.id.menuitem_quit);
		assertEquals("Are you sure you want to log out?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		yes();
		assertTrue(login.isShowing());
		password.setText("1234");
		login.findViewById(R.id.buttonLogin).performClick();
		// After a login, back and yes bring the login dialog back as well.
		activity.onBackPressed();
		yes();
		assertTrue(login.isShowing());
	}

	@Test
	public void menuHidesLogOutWithoutPasswordAndImportInFreeEdition() {
		StartActivity activity = start();
		// RoboMenu lets the test create and prepare the options menu directly.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		// Without a password log out is hidden; this edition also hides import and shows the
		// ad-free item.
		assertFalse(menu.findItem(R.id.menuitem_quit).isVisible());
		assertFalse(menu.findItem(R.id.menuitem_import).isVisible());
		assertTrue(menu.findItem(R.id.menuitem_adfree).isVisible());
		// With a password and the static auth set, onResume and another prepare make log out
		// visible.
		prefs().edit().putString("password", "1234").commit();
		StartActivity.auth = true;
		activity.onResume();
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menuitem_quit).isVisible());
	}

	@Test
	public void aboutShowsVersionAndLinksToTheStore() {
		StartActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menuitem_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) about.findViewById(R.id.textViewDialog)).getText().toString();
		// "Version " plus the versionname that start() stored, a blank line, then the About
		// string.
		assertEquals("Version 1.0\n\n" + activity.getString(R.string.About), text);
		// buttonCancel opens the same store page as the ad-free item.
		about.findViewById(R.id.buttonCancel).performClick();
		assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void linkItemsStartTheirIntents() {
		StartActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menuitem_feedback);
		// Feedback and support send choosers around mail intents that differ only in subject.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@developer.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Arduino Controller Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		shadowOf(activity).clickMenuItem(R.id.menuitem_support);
		mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@developer.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Arduino Controller Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		shadowOf(activity).clickMenuItem(R.id.menuitem_recommend);
		// Recommend wraps an ACTION_SEND intent whose text names the app.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Arduino Controller"));
		shadowOf(activity).clickMenuItem(R.id.menuitem_adfree);
		assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.menuitem_donate);
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://www.paypal.com/"));
	}

	@Test
	public void backAsksBeforeExit() {
		StartActivity activity = start();
		activity.onBackPressed();
		assertEquals("Are you sure you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		yes();
		assertTrue(activity.isFinishing());
	}
}
