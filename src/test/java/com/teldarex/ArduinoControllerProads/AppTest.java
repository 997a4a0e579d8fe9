package com.teldarex.ArduinoControllerProads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// What the tests share: a fresh process's static state, the app's start and a loopback stand-in for the board
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Null until startBoard runs; stopBoard stops it after each test.
	 */
	HttpServer board;
	final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();

	/**
	 * Static fields outlive one test in the same JVM. They are reset before each test so that a
	 * mode, login or tab from an earlier test cannot leak into the next.
	 */
	@Before
	public void freshProcess() {
		StartActivity.program_mode = false;
		StartActivity.auth = false;
		StartActivity.scheduledRestart = false;
		Fragmentcontroller.nr = "1";
		Fragmentprogrammer.nr = null;
	}

	@After
	public void stopBoard() {
		if (board != null)
			board.stop(0);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static Intent launchIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	// A later start: the version is stored and the examples' folder made, so no first-run dialog
	static StartActivity start() {
		prefs().edit().putString("versionname", "1.0").commit();
		new File(Environment.getExternalStorageDirectory(), "Teldarex/Arduino_Controller").mkdirs();
		return Robolectric.buildActivity(StartActivity.class, launchIntent()).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Starts the board's stand-in on 127.0.0.1 and returns its port; it records each request's path and query
	int startBoard() throws Exception {
		// Port 0 lets the system pick a free port, so no fixed port can clash.
		board = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		board.createContext("/", exchange -> {
			// Only path and query are recorded, for example "/?speed=10".
			requests.add(exchange.getRequestURI().toString());
			byte[] body = "OK".getBytes();
			// The body length of 2 is sent ahead so the client reads a complete response.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		board.start();
		return board.getAddress().getPort();
	}
}
