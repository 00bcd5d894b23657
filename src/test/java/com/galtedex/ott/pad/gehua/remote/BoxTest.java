/*
 * Base for tests that talk to the set-top box through the cloud link: it resets session and device
 * state before each test, logs in through the app's own dialog, tells the box what to play as if
 * chosen on the TV, and builds touch events. logIn or fillLogin has to run before anything that
 * needs the box, since they return only once CloudDevice knows its terminal.
 */
package com.galtedex.ott.pad.gehua.remote;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galtedex.ott.pad.gehua.PortalTest;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.dialog.LoginDialog;
import com.galtedex.ott.pad.gehua.view.padtotv.device.CloudDevice;
import com.galtedex.ott.pad.gehua.view.util.Session;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Logged out with no box known before each test; logs in through the app's login dialog. */
public abstract class BoxTest extends PortalTest {

	@Before
	public void loggedOut() {
		// Session and CloudDevice are shared through getInstance, so without this a login or bound
		// box from one test would carry into the next.
		Session.getInstance().setLogined(false);
		Session.getInstance().setIsbind(false);
		Session.getInstance().setToTV(0);
		Session.getInstance().setMain(0);
		CloudDevice.getInstance().setTerminalInfo(null);
	}

	/** Logs in as the seed's bound user from an activity, the way its "请先登录" dialog does. */
	static void logIn(Activity activity) {
		LoginDialog.createLoginDialog(activity);
		fillLogin();
	}

	/** Fills and sends the login dialog on screen, then waits until the cloud link has found the box. */
	static void fillLogin() {
		sendLogin("13800000001", "123456");
		// The login reply alone does not give the terminal info, so the wait lasts until it is
		// set.
		waitFor(() -> CloudDevice.getInstance().getTerminalInfo() != null);
	}

	/** What the user chose on the TV itself: the box plays it. */
	static void boxPlays(String cmd) throws Exception {
		// Sends the command for terminal 1 to the cloud server named by smp_server_addr; writing
		// to the output makes HttpURLConnection use POST.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://" + RuntimeEnvironment.getApplication().getString(R.string.smp_server_addr)
				+ "/cloud/cmd?terminalId=1").openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(cmd.getBytes(StandardCharsets.UTF_8));
		// Reading the whole reply makes the call finish before returning, and throws if the server
		// answers with an error status.
		conn.getInputStream().readAllBytes();
		conn.disconnect();
	}

	static void touch(android.view.View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, at point (1, 1), with no modifier keys.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}
}
