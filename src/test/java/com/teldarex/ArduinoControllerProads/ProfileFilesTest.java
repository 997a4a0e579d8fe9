/*
 * Tests of profile files under Teldarex/Arduino_Controller on external storage: export and share
 * write a profile's keys as XML, import reads such a file into the profile picked in a
 * LocationDialog, and FileDialog, the example, the import menu and reset are checked as well.
 * Results between activities are handed over by hand with receiveResult.
 */
package com.teldarex.ArduinoControllerProads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileFilesTest extends AppTest {

	/**
	 * The folder that start() makes, so exported files land here.
	 */
	static File file(String name) {
		return new File(Environment.getExternalStorageDirectory(), "Teldarex/Arduino_Controller/" + name);
	}

	/**
	 * Profile 2, named "Lamp"; dialog position 1 picks it.
	 */
	static void lamp() {
		prefs().edit().putString("2profile", "Lamp").putString("2ip", "127.0.0.1").putString("2port", "8080")
				.putString("2text01", "On").putBoolean("2enable", true).commit();
	}

	// Picks the profile at position in the LocationDialog that is up, then OK or Cancel
	static void choose(int position, int button) {
		// idle lets the pending dialog fragment show before it is looked up; the second idle runs
		// what the button posted.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(position);
		dialog.getButton(button).performClick();
		idle();
	}

	static LinearLayout layout(Activity activity) {
		// FileDialog builds its views in code, so its LinearLayout is the content frame's first
		// child.
		return (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static File export(StartActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.menuitem_export);
		choose(1, AlertDialog.BUTTON_POSITIVE);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(FileDialog.class.getName(), request.getComponent().getClassName());
		// The suggested name is the profile name plus ".acp".
		assertEquals("Lamp.acp", request.getStringExtra("FILE_NAME"));
		FileDialog fileDialog = Robolectric.buildActivity(FileDialog.class, request).setup().get();
		// Child 1 is Save, which returns the suggested name joined to the start folder.
		layout(fileDialog).getChildAt(1).performClick();
		Intent result = shadowOf(fileDialog).getResultIntent();
		shadowOf(activity).receiveResult(request, shadowOf(fileDialog).getResultCode(), result);
		return new File(result.getStringExtra("RESULT_PATH"));
	}

	// Opens the file as a file manager or mail app does: the VIEW intent goes to the activity that the manifest names
	static ImportDataActivity open(Uri uri, String type) {
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type);
		// Resolving through the package manager checks that the manifest's filter accepts this
		// data and type.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		assertEquals(ImportDataActivity.class.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(ImportDataActivity.class, view).setup().get();
	}

	@Test
	public void exportWritesTheProfileKeys() throws Exception {
		lamp();
		File file = export(start());
		assertEquals(file("Lamp.acp").getPath(), file.getPath());
		String xml = new String(Files.readAllBytes(file.toPath()));
		// Elements carry the keys without the profile number, such as text01 and ip, and may have
		// a namespace prefix.
		assertTrue(xml, xml.matches("(?s).*<(\\w+:)?text01[^>]*>On</.*"));
		assertTrue(xml, xml.matches("(?s).*<(\\w+:)?ip[^>]*>127.0.0.1</.*"));
		assertFalse(xml, xml.contains("2text01"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("exported"));
	}

	@Test
	public void exportToAMissingFolderKeepsTheProfileName() {
		lamp();
		StartActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menuitem_export);
		choose(1, AlertDialog.BUTTON_POSITIVE);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The path lies in a folder that was never made; 2profile must still read "Lamp"
		// afterwards.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", file("missing/Backup.acp").getPath()));
		assertEquals("Lamp", prefs().getString("2profile", null));
	}

	@Test
	public void shareMailsTheProfileWithoutIp() throws Exception {
		lamp();
		StartActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menuitem_share);
		choose(1, AlertDialog.BUTTON_POSITIVE);
		// Sharing writes "Shared_" plus the profile name and leaves the address out of it.
		File file = file("Shared_Lamp.acp");
		String xml = new String(Files.readAllBytes(file.toPath()));
		assertTrue(xml, xml.contains(">On<"));
		assertFalse(xml, xml.contains("127.0.0.1"));
		// The share is a chooser around a mailto SENDTO intent with the file as EXTRA_STREAM and
		// the quoted profile name in the text.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\"Lamp\""));
	}

	@Test
	public void importReplacesTheChosenProfile() throws Exception {
		lamp();
		File file = export(start());
		// string30 is not in the file, so its absence afterwards shows that import replaces
		// profile 5 instead of merging.
		prefs().edit().putString("5text01", "Old").putString("5string30", "old").commit();
		ImportDataActivity activity = open(Uri.fromFile(file), null);
		// Position 4 is profile 5.
		choose(4, AlertDialog.BUTTON_POSITIVE);
		assertEquals("On", prefs().getString("5text01", null));
		assertEquals("127.0.0.1", prefs().getString("5ip", null));
		assertTrue(prefs().getBoolean("5enable", false));
		assertFalse(prefs().contains("5string30"));
		assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void importCancelAndPrivateFileChangeNothing() throws Exception {
		prefs().edit().putString("5text01", "Old").commit();
		File file = file("Profile.acp");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "<root><text01>New</text01></root>".getBytes());
		// Cancel finishes the activity without writing.
		ImportDataActivity activity = open(Uri.fromFile(file), null);
		choose(4, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// OK on a file from the app's own data folder leaves profile 5 unchanged, finishes and
		// starts nothing.
		File private_file = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "Profile.acp");
		Files.write(private_file.toPath(), "<root><text01>New</text01></root>".getBytes());
		activity = Robolectric.buildActivity(ImportDataActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(private_file))).setup().get();
		choose(4, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Old", prefs().getString("5text01", null));
	}

	@Test
	public void importReadsContentUri() {
		// A content URI is read through the ContentResolver; "false" in wv is stored as the
		// boolean false.
		Uri uri = Uri.parse("content://mail/attachment/1");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream("<root><text01>Mailed</text01><wv>false</wv></root>".getBytes()));
		open(uri, "application/octet-stream");
		// Position 2 is profile 3.
		choose(2, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Mailed", prefs().getString("3text01", null));
		assertFalse(prefs().getBoolean("3wv", true));
	}

	@Test
	public void fileDialogListsFoldersAndFilteredFiles() throws Exception {
		// A fresh temporary folder keeps the listing to the entries made here.
		File dir = Files.createTempDirectory(RuntimeEnvironment.getApplication().getCacheDir().toPath(), "acp").toFile();
		new File(dir, "sub").mkdir();
		new FileOutputStream(new File(dir, "a.acp")).close();
		new FileOutputStream(new File(dir, "b.txt")).close();
		// Without SELECTION_MODE the dialog is in create mode, so name field, Save and list are
		// children 0, 1 and 2.
		Intent intent = new Intent().putExtra("START_PATH", dir.getPath()).putExtra("FORMAT_FILTER", new String[] { "acp" })
				.putExtra("FILE_NAME", "c.acp").putExtra("OPTION_ONE_CLICK_SELECT", true);
		FileDialog create = Robolectric.buildActivity(FileDialog.class, intent).setup().get();
		ListView list = (ListView) layout(create).getChildAt(2);
		assertEquals(3, list.getCount());
		assertEquals("..", list.getItemAtPosition(0));
		assertEquals("sub/", list.getItemAtPosition(1));
		assertEquals("a.acp", list.getItemAtPosition(2));
		assertEquals("c.acp", ((EditText) layout(create).getChildAt(0)).getText().toString());
		// Save returns the folder joined with the field's text.
		layout(create).getChildAt(1).performClick();
		assertEquals(new File(dir, "c.acp").getPath(), shadowOf(create).getResultIntent().getStringExtra("RESULT_PATH"));
		// Open mode shows only the list; with one-click set, tapping row 2 returns a.acp at once.
		FileDialog open = Robolectric.buildActivity(FileDialog.class, intent.putExtra("SELECTION_MODE", SelectionMode.MODE_OPEN)).setup().get();
		list = (ListView) layout(open).getChildAt(0);
		shadowOf(list).performItemClick(2);
		assertEquals(Activity.RESULT_OK, shadowOf(open).getResultCode());
		assertEquals(new File(dir, "a.acp").getPath(), shadowOf(open).getResultIntent().getStringExtra("RESULT_PATH"));
	}

	@Test
	public void exampleImportsExample1() {
		// Unlike start(), nothing is stored before this activity starts.
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, launchIntent()).setup().get();
		shadowOf(activity).clickMenuItem(R.id.menuitem_example);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The VIEW intent's data is the plain path of Example1.acp, with no scheme.
		assertEquals(file("Example1.acp").getPath(), intent.getData().toString());
		Robolectric.buildActivity(ImportDataActivity.class, intent).setup();
		choose(0, AlertDialog.BUTTON_POSITIVE);
		// Position 0 is profile 1, which takes the name "Example 1".
		assertEquals("Example 1", prefs().getString("1profile", null));
	}

	@Test
	public void importMenuOpensFileDialogInOpenMode() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, launchIntent()).setup().get();
		shadowOf(activity).clickMenuItem(R.id.menuitem_import);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The default -1 makes a missing extra fail the check.
		assertEquals(SelectionMode.MODE_OPEN, request.getIntExtra("SELECTION_MODE", -1));
		String path = file("Example2.acp").getPath();
		// A RESULT_PATH makes StartActivity start ImportDataActivity with that path as data.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", path));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImportDataActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(path, intent.getData().toString());
	}

	@Test
	public void resetYesRemovesEverySettingNoKeepsThem() {
		StartActivity activity = start();
		prefs().edit().putString("1text01", "On").commit();
		shadowOf(activity).clickMenuItem(R.id.menuitem_reset);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("On", prefs().getString("1text01", null));
		shadowOf(activity).clickMenuItem(R.id.menuitem_reset);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Yes empties the whole store, versionname included, then finishes and starts
		// StartActivity again.
		assertTrue(prefs().getAll().isEmpty());
		assertTrue(activity.isFinishing());
		assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
