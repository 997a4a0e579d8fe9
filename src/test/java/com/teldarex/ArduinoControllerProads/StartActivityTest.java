/*
 * Runs StartActivity under Robolectric to check what a first start, the example-profile question
 * and a version update each show and store. firstStart builds a fully set-up activity from the
 * inherited launch intent, and example dismisses the tutorial and then answers the example
 * question. The tests tell first, later and updated starts apart only through the shared
 * preferences, which is why one test clears them before starting again.
 */
package com.teldarex.ArduinoControllerProads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.View.MeasureSpec;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class StartActivityTest extends AppTest {

	static StartActivity firstStart() {
		// setup() runs create, start, postCreate, resume and visible, so any dialogs opened during
		// those steps are already up when this returns.
		return Robolectric.buildActivity(StartActivity.class, launchIntent()).setup().get();
	}

	// OK in the tutorial, then Yes or No in "Set example Profile"
	static void example(int button) {
		// getLatestAlertDialog returns the most recently created dialog, so the tutorial must be
		// the last one opened before this call.
		AlertDialog tutorial = ShadowAlertDialog.getLatestAlertDialog();
		tutorial.findViewById(R.id.buttonOK).performClick();
		// Clicking OK in the tutorial must open the example question, which then becomes the
		// latest dialog; the title check fails if it does not.
		AlertDialog example = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Set example Profile", shadowOf(example).getTitle());
		example.getButton(button).performClick();
		idle();
	}

	@Test
	public void firstStartShowsTutorialWritesExamplesAndShowsProfile1() {
		StartActivity activity = firstStart();
		assertEquals("Thank you for using Arduino Controller", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Both example files must already exist after the first start, before the example question
		// has been answered.
		File folder = new File(Environment.getExternalStorageDirectory(), "Teldarex/Arduino_Controller");
		assertTrue(new File(folder, "Example1.acp").exists());
		assertTrue(new File(folder, "Example2.acp").exists());
		ActionBar actionbar = activity.getSupportActionBar();
		assertEquals("Arduino Controller", actionbar.getTitle());
		// A fresh install has exactly one tab.
		assertEquals(1, actionbar.getTabCount());
		assertEquals("Profile 1", actionbar.getTabAt(0).getText());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Fragmentcontroller);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		// laid out at a phone's size, the page below the tabs gets the room
		View window = activity.getWindow().getDecorView();
		// Measuring with EXACTLY specs at 480 by 800 and then laying out gives the views real
		// heights to compare.
		window.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		// A height above zero means the tabs and the ad banner leave room for the page.
		assertTrue(activity.findViewById(R.id.fragment_container).getHeight() > 0);
	}

	@Test
	public void exampleQuestionImportsExampleOrEnablesProfile1() {
		StartActivity activity = firstStart();
		// No must set 1enable to true and store versionname 1.0.
		example(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(prefs().getBoolean("1enable", false));
		assertEquals("1.0", prefs().getString("versionname", null));
		// Clearing the preferences with a synchronous commit makes the next start a first start
		// again.
		prefs().edit().clear().commit();
		activity = firstStart();
		example(AlertDialog.BUTTON_POSITIVE);
		// Yes must start ImportDataActivity with a data URI ending in Example1.acp, and still
		// store the version.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImportDataActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getData().toString().endsWith("/Example1.acp"));
		assertEquals("1.0", prefs().getString("versionname", null));
	}

	@Test
	public void laterStartShowsNoDialogAndNewVersionTheUpdate() {
		start();
		// assertNull checks that no dialog was created at all, not merely that none is showing.
		assertNull(ShadowDialog.getLatestDialog());
		// A stored versionname of 0.9, older than 1.0, must produce the update dialog and raise
		// the stored value to 1.0.
		prefs().edit().putString("versionname", "0.9").commit();
		firstStart();
		assertEquals("Updated to version 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("1.0", prefs().getString("versionname", null));
	}
}
