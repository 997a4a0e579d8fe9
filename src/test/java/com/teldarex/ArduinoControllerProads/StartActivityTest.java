package com.teldarex.ArduinoControllerProads;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void firstStartShowsTutorialAndWritesExamples() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(1, activity.getSupportActionBar().getTabCount());
		assertEquals("Profile 1", activity.getSupportActionBar().getTabAt(0).getText());
		File folder = new File(Environment.getExternalStorageDirectory(), "Teldarex/Arduino_Controller");
		assertTrue(new File(folder, "Example1.acp").exists());
	}
}
