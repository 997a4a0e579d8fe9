/*
 * Tests of program mode, entered through menuitem_program: each tab is one of eight profiles, and
 * taps on the controller's widgets open dialogs that write that widget's preference instead of
 * sending. The helpers wait for the latest dialog, type into one field and confirm with OK.
 */
package com.teldarex.ArduinoControllerProads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.app.ActionBar;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSeekBar;

public class ProgrammerTest extends AppTest {

	/**
	 * idle lets the tab rebuild finish before the action bar or views are read.
	 */
	static StartActivity programMode() {
		StartActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menuitem_program);
		idle();
		return activity;
	}

	// The dialog that is up, after its fragment is shown
	static AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * The trailing idle lets the save and the widget refresh run before the test checks them.
	 */
	static void enter(int field, String text) {
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(field)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void programModeShowsEightTabsAndLeavesThreeWays() {
		// A stored name replaces the tab label "Profile n".
		prefs().edit().putString("1profile", "Kitchen").commit();
		StartActivity activity = programMode();
		ActionBar actionbar = activity.getSupportActionBar();
		assertEquals("Program mode", actionbar.getTitle());
		// One tab per profile, labelled with the stored name or "Profile" and the number.
		assertEquals(8, actionbar.getTabCount());
		assertEquals("Kitchen", actionbar.getTabAt(0).getText());
		assertEquals("Profile 8", actionbar.getTabAt(7).getText());
		// The control item, home and back each return to one tab; back leaves the static
		// program_mode false.
		shadowOf(activity).clickMenuItem(R.id.menuitem_control);
		assertEquals(1, actionbar.getTabCount());
		assertEquals("Arduino Controller", actionbar.getTitle());
		shadowOf(activity).clickMenuItem(R.id.menuitem_program);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(1, actionbar.getTabCount());
		shadowOf(activity).clickMenuItem(R.id.menuitem_program);
		activity.onBackPressed();
		assertEquals(1, actionbar.getTabCount());
		assertFalse(StartActivity.program_mode);
	}

	@Test
	public void buttonTapEditsTextAndLongTapDataString() {
		prefs().edit().putString("1text01", "Old").commit();
		StartActivity activity = programMode();
		Button button = (Button) activity.findViewById(R.id.oneButton01);
		// A tap edits the button text and a long tap the data string, in editTextProgram prefilled
		// with the stored value.
		button.performClick();
		assertEquals("Button text", shadowOf(dialog()).getTitle());
		assertEquals("Old", ((EditText) dialog().findViewById(R.id.editTextProgram)).getText().toString());
		enter(R.id.editTextProgram, "New");
		assertEquals("New", prefs().getString("1text01", null));
		assertEquals("New", button.getText().toString());
		button.performLongClick();
		assertEquals("Data string", shadowOf(dialog()).getTitle());
		EditText field = (EditText) dialog().findViewById(R.id.editTextProgram);
		field.setText("led=1");
		// IME_ACTION_DONE saves just as OK does.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("led=1", prefs().getString("1string01", null));
		// Buttons 15 and 25 use their two digits in the keys, "1text15" and "1string25".
		activity.findViewById(R.id.oneButton15).performClick();
		enter(R.id.editTextProgram, "Fifteen");
		assertEquals("Fifteen", prefs().getString("1text15", null));
		activity.findViewById(R.id.oneButton25).performLongClick();
		enter(R.id.editTextProgram, "x=25");
		assertEquals("x=25", prefs().getString("1string25", null));
	}

	@Test
	public void setButtonsEditPrefixLabelAndPrefix() {
		StartActivity activity = programMode();
		// Set buttons follow the same rule: a tap edits prefixNNtext, the label, and a long tap
		// prefixNN.
		activity.findViewById(R.id.oneSet01).performClick();
		enter(R.id.editTextProgram, "Say");
		activity.findViewById(R.id.oneSet01).performLongClick();
		enter(R.id.editTextProgram, "text=");
		activity.findViewById(R.id.oneSet02).performClick();
		enter(R.id.editTextProgram, "Angle");
		activity.findViewById(R.id.oneSet02).performLongClick();
		enter(R.id.editTextProgram, "servo=");
		assertEquals("Say", prefs().getString("1prefix01text", null));
		assertEquals("text=", prefs().getString("1prefix01", null));
		assertEquals("Angle", prefs().getString("1prefix02text", null));
		assertEquals("servo=", prefs().getString("1prefix02", null));
		assertEquals("Angle", ((Button) activity.findViewById(R.id.oneSet02)).getText().toString());
	}

	@Test
	public void seekbarReleaseOpensSeekbarSetup() {
		StartActivity activity = programMode();
		// Releasing a seekbar in program mode opens its setup dialog instead of sending.
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar2);
		((ShadowSeekBar) shadowOf(seekBar)).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		AlertDialog dialog = dialog();
		assertEquals("Seekbar setup", shadowOf(dialog).getTitle());
		Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner_seekbar_background);
		// With no colour stored the spinner starts at black.
		assertEquals("black", spinner.getSelectedItem());
		// Position 5 is stored as the colour name "LIGHTGRAY".
		spinner.setSelection(5);
		((CheckBox) dialog.findViewById(R.id.checkBox_on_seekbar_change)).setChecked(true);
		enter(R.id.editTextPrefix, "speed=");
		assertEquals("speed=", prefs().getString("1seekbar_prefix_2", null));
		assertEquals("LIGHTGRAY", prefs().getString("1seekbar_color_2", null));
		assertTrue(prefs().getBoolean("1seekbar_change_2", false));
		((ShadowSeekBar) shadowOf(seekBar)).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		// Opening the setup again preselects the stored colour.
		assertEquals(5, ((Spinner) dialog().findViewById(R.id.spinner_seekbar_background)).getSelectedItemPosition());
	}

	@Test
	public void settingsDialogStoresTheProfileConnection() {
		StartActivity activity = programMode();
		// OK writes IP, port, enable and the response box, the last as 1wv.
		activity.findViewById(R.id.buttonSettings).performClick();
		AlertDialog dialog = dialog();
		assertEquals("Settings for profile 1", shadowOf(dialog).getTitle());
		((EditText) dialog.findViewById(R.id.editTextIP)).setText("127.0.0.1");
		((EditText) dialog.findViewById(R.id.editTextPort)).setText("8080");
		((CheckBox) dialog.findViewById(R.id.checkBoxEnable)).setChecked(true);
		((CheckBox) dialog.findViewById(R.id.checkBoxResponse)).setChecked(false);
		enter(R.id.editTextProfile, "Garage");
		assertEquals("127.0.0.1", prefs().getString("1ip", null));
		assertEquals("8080", prefs().getString("1port", null));
		assertTrue(prefs().getBoolean("1enable", false));
		assertFalse(prefs().getBoolean("1wv", true));
		// The tab label follows the new profile name at once.
		assertEquals("Garage", activity.getSupportActionBar().getTabAt(0).getText());
		// This menu item opens the same dialog, filled from the stored values.
		shadowOf(activity).clickMenuItem(R.id.menuitem_profile_preferences);
		assertEquals("Garage", ((EditText) dialog().findViewById(R.id.editTextProfile)).getText().toString());
	}
}
