package com.teldarex.ArduinoControllerProads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class WidgetTest extends AppTest {

	final Application app = RuntimeEnvironment.getApplication();
	final AppWidgetManager manager = AppWidgetManager.getInstance(app);

	@Before
	public void appNotOpened() {
		StartActivity.appContext = null;
	}

	@After
	public void forgetAddresses() {
		// The addresses and the last response are static, so without this reset one test's values
		// would leak into the next.
		MyWidgetProvider.Url1 = null;
		MyWidgetProvider.Url2 = null;
		MyWidgetProvider.responseBody = " ";
	}

	int addWidget() throws Exception {
		// The 01 keys hold the text and query string of the first button and the 02 keys those of
		// the second; the port is the one startBoard returns.
		prefs().edit().putString("wgip", "127.0.0.1").putString("wgport", String.valueOf(startBoard()))
				.putString("wgtext01", "Lamp on").putString("wgstring01", "lamp=1")
				.putString("wgtext02", "Lamp off").putString("wgstring02", "lamp=0").commit();
		// createWidget returns the id of the new widget, which getViewFor and tap need.
		return shadowOf(manager).createWidget(MyWidgetProvider.class, R.layout.widget_layout);
	}

	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	// Taps a text of the widget; as Android does for each broadcast, a new receiver of the intent's class gets it
	void tap(int widget, int id) throws Exception {
		shadowOf(manager).getViewFor(widget).findViewById(id).performClick();
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The click's pending intent is the newest broadcast, so the last entry is the one to
		// deliver.
		Intent intent = broadcasts.get(broadcasts.size() - 1);
		// The receiver class is instantiated by reflection, so it needs a public no-argument
		// constructor.
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getConstructor().newInstance();
		receiver.onReceive(app, intent);
	}

	@Test
	public void widgetShowsItsTexts() throws Exception {
		View widget = shadowOf(manager).getViewFor(addWidget());
		assertEquals("Lamp on", text(widget, R.id.update1));
		assertEquals("Lamp off", text(widget, R.id.update2));
	}

	@Test
	public void tapsSendTheirStringsAndShowTheResponse() throws Exception {
		int widget = addWidget();
		tap(widget, R.id.update1);
		// poll waits up to 5 seconds and returns null on timeout; the expected path shows each
		// string is sent after /?.
		assertEquals("/?lamp=1", requests.poll(5, TimeUnit.SECONDS));
		tap(widget, R.id.update2);
		assertEquals("/?lamp=0", requests.poll(5, TimeUnit.SECONDS));
		// The GET finishes off the test thread, so this waits up to 50 times 100 ms, or 5 seconds,
		// for the response OK before the redraw tap.
		for (int i = 0; i < 50 && !MyWidgetProvider.responseBody.equals("OK"); i++)
			Thread.sleep(100);
		tap(widget, R.id.updateView);
		assertEquals("OK", text(shadowOf(manager).getViewFor(widget), R.id.updateView));
	}

	// A new process gets the tap before any update has set the addresses; the GET runs at once on this thread
	@Test
	public void tapInANewProcessRedrawsWithoutCrashingAndTheNextTapSends() throws Exception {
		int widget = addWidget();
		MyWidgetProvider.Url1 = null;
		// Running AsyncTasks directly on the caller makes each request finish inside tap.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		tap(widget, R.id.update1);
		// The first tap only redraws and sends nothing; the second tap then sends lamp=1.
		assertTrue(requests.isEmpty());
		tap(widget, R.id.update1);
		assertEquals("/?lamp=1", requests.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void widgetSettingsLauncherEntryLoadsTheWidgetPreferences() {
		// Every launcher entry of the package is listed; the loop picks SettingsWidgetHC and
		// checks its label. If no entry matches, settings stays null.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		Intent settings = null;
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0))
			if (info.activityInfo.name.equals(SettingsWidgetHC.class.getName())) {
				assertEquals("Widget settings", info.loadLabel(app.getPackageManager()).toString());
				settings = new Intent(launcher).setClassName(app, info.activityInfo.name);
			}
		PreferenceActivity activity = Robolectric.buildActivity(SettingsWidgetHC.class, settings).setup().get();
		// The widget settings screen has exactly one header.
		assertEquals(1, activity.getListAdapter().getCount());
		StockPreferenceFragment fragment = SettingsTest.header(activity, 0);
		// Every key that addWidget writes must be a preference in that header's fragment; a
		// missing key is named in the failure message.
		for (String key : new String[] { "wgip", "wgport", "wgtext01", "wgstring01", "wgtext02", "wgstring02" })
			assertNotNull(key, fragment.findPreference(key));
	}
}
