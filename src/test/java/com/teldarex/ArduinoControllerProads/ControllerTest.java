/*
 * Robolectric tests of control mode: each writes a profile's preferences, starts StartActivity and
 * checks the widgets and either the WebView's last URL or what the local HTTP server received.
 * Keys are the profile number plus the setting name, so "1string01" is button 01's data string in
 * profile 1.
 */
package com.teldarex.ArduinoControllerProads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowToast;

public class ControllerTest extends AppTest {

	/**
	 * Sent commands are checked through the URL that the controller's WebView loaded last.
	 */
	static String loaded(StartActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.oneWebBrowser01)).getLastLoadedUrl();
	}

	static void profile(String nr, String port) {
		prefs().edit().putString(nr + "ip", "127.0.0.1").putString(nr + "port", port).commit();
	}

	@Test
	public void buttonSendsItsDataString() {
		profile("1", "8080");
		prefs().edit().putString("1text01", "LED on").putString("1string01", "led=1").commit();
		StartActivity activity = start();
		// Before any click the WebView holds the bare address with an empty query; a click appends
		// the data string and a space, giving "?led=1 ".
		assertEquals("http://127.0.0.1:8080/?", loaded(activity));
		Button button = (Button) activity.findViewById(R.id.oneButton01);
		assertEquals("LED on", button.getText().toString());
		button.performClick();
		assertEquals("http://127.0.0.1:8080/?led=1 ", loaded(activity));
		// A button with no text key stays invisible.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.oneButton02).getVisibility());
	}

	@Test
	public void buttonAndTextFieldSetWhileHiddenShowWhenTheProfileResumes() {
		profile("1", "8080");
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, launchIntent());
		start();
		// Set up after start() has stored the version, so this activity also skips the first-run
		// dialog, with no text or prefix stored yet.
		controller.setup();
		assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.oneButton01).getVisibility());
		assertEquals(View.GONE, controller.get().findViewById(R.id.oneEditText01).getVisibility());
		prefs().edit().putString("1text01", "LED on").putString("1prefix01", "text=").commit();
		// The keys were written while the widgets were hidden; pause and resume make the activity
		// read them again.
		controller.pause().resume();
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.oneButton01).getVisibility());
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.oneEditText01).getVisibility());
	}

	@Test
	public void noAddressShowsToast() {
		start();
		assertEquals("No connection settings", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void textFieldSendsPrefixAndText() {
		profile("1", "8080");
		prefs().edit().putString("1prefix01", "text=").putString("1prefix01text", "Say").commit();
		StartActivity activity = start();
		EditText field = (EditText) activity.findViewById(R.id.oneEditText01);
		Button set = (Button) activity.findViewById(R.id.oneSet01);
		assertEquals("Say", set.getText().toString());
		field.setText("hello");
		set.performClick();
		assertEquals("http://127.0.0.1:8080/?text=hello ", loaded(activity));
		field.setText("again");
		// IME_ACTION_DONE on the field sends just as the Set button does.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("http://127.0.0.1:8080/?text=again ", loaded(activity));
		// An empty field sends nothing, so the last URL still ends in "again ".
		field.setText("");
		set.performClick();
		assertEquals("http://127.0.0.1:8080/?text=again ", loaded(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.oneEditText02).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.oneSet02).getVisibility());
	}

	@Test
	public void seekbarSendsPrefixAndValueOnRelease() {
		profile("1", "8080");
		prefs().edit().putString("1seekbar_prefix_1", "pwm=").putString("1seekbar_color_1", "red").commit();
		StartActivity activity = start();
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar1);
		assertEquals(View.VISIBLE, seekBar.getVisibility());
		// The colour name "red" becomes the background Color.RED.
		assertEquals(Color.RED, ((ColorDrawable) seekBar.getBackground()).getColor());
		assertEquals(View.GONE, activity.findViewById(R.id.seekBar2).getVisibility());
		// Calling onStopTrackingTouch plays the release, which sends prefix plus progress,
		// "pwm=40".
		seekBar.setProgress(40);
		((ShadowSeekBar) shadowOf(seekBar)).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertEquals("http://127.0.0.1:8080/?pwm=40 ", loaded(activity));
	}

	@Test
	public void seekbarOnChangeSendsOneRequestAtATime() throws Exception {
		// With the change option set the request goes to the local server, which records path and
		// query only, such as "/?speed=10".
		profile("1", String.valueOf(startBoard()));
		prefs().edit().putString("1seekbar_prefix_2", "speed=").putBoolean("1seekbar_change_2", true).commit();
		StartActivity activity = start();
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar2);
		seekBar.setProgress(10);
		assertEquals("/?speed=10", requests.poll(5, TimeUnit.SECONDS));
		// 20 is set while the request for 10 may still run; a no-op on SERIAL_EXECUTOR waits out
		// the queued tasks and idle then delivers their results.
		seekBar.setProgress(20);
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		idle();
		seekBar.setProgress(30);
		// The empty queue after 30 shows that 20, set while a request was in flight, never reached
		// the server.
		assertEquals("/?speed=30", requests.poll(5, TimeUnit.SECONDS));
		assertTrue(requests.isEmpty());
	}

	// The request runs at once on this thread, so a crash in the background task reaches the test
	@Test
	public void seekbarOnChangeWithAPortThatIsNoNumberDoesNotCrash() {
		// "abc" is no number; the test passes when setProgress returns without an exception.
		profile("1", "abc");
		prefs().edit().putString("1seekbar_prefix_2", "speed=").putBoolean("1seekbar_change_2", true).commit();
		StartActivity activity = start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		((SeekBar) activity.findViewById(R.id.seekBar2)).setProgress(10);
	}

	@Test
	public void otherProfileTabSendsToItsAddress() {
		profile("1", "8080");
		profile("2", "8081");
		prefs().edit().putBoolean("2enable", true).putString("2text01", "Two").putString("2string01", "two=1").commit();
		StartActivity activity = start();
		// Tab 1 shows profile 2, as "2enable" is true; idle lets the tab switch run first.
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		Button button = (Button) activity.findViewById(R.id.oneButton01);
		assertEquals("Two", button.getText().toString());
		button.performClick();
		assertEquals("http://127.0.0.1:8081/?two=1 ", loaded(activity));
	}
}
