/*
 * Prints what the launcher would show, rather than asserting it. StartActivity is built from the
 * package's own launch intent, and the test prints the action bar title, each tab, the title of
 * any dialog still showing and whether an ad view exists.
 */
package com.teldarex.ArduinoControllerProads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// The README's start command: opens StartActivity as the launcher does and prints what its screen shows
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// getLaunchIntentForPackage resolves the manifest's launcher activity, so the intent
		// matches what the launcher sends.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		ActionBar actionbar = activity.getSupportActionBar();
		System.out.println("Title: " + actionbar.getTitle());
		for (int i = 0; i < actionbar.getTabCount(); i++)
			System.out.println("Tab: " + actionbar.getTabAt(i).getText());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog can return a dialog that has already been dismissed, so only a dialog
		// that is still showing is printed.
		if (dialog != null && dialog.isShowing())
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
		// This checks only that the layout contains adView, not whether it is visible or takes up
		// room.
		System.out.println("Ad banner: " + (activity.findViewById(R.id.adView) != null ? "shown (free edition)" : "none"));
	}
}
