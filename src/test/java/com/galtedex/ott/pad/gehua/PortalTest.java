/*
 * Shared base for tests that run the app against a local portal server. The server starts once per
 * JVM, and the http proxy properties route the app's HTTP traffic to it. Before each test the
 * global image loader is readied, and after each test waitForReplies drains any requests still
 * outstanding. waitFor, waitForReplies, sendLogin and fetch are static helpers that other test
 * code calls.
 */
package com.galtedex.ott.pad.gehua;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.galtedex.ott.pad.gehua.view.util.Session;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.portal.PortalServer;

/** Starts the stand-in portal server once and sends every HTTP request of the app to it through the JVM's proxy setting. */
public abstract class PortalTest {
	protected static PortalServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// server is static and lives across test classes, so the first class starts it and later
		// classes reuse it.
		if (server == null) {
			// Port 0 lets the system pick a free port, which the proxy property then reads back
			// from server.port().
			server = PortalServer.start(0);
			// These properties reach only plain http connections that use the JVM's default proxy
			// selection; https uses the https.proxy properties instead.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	/** Readies the image loader, as the home page does when the app starts. */
	@Before
	public void imageLoader() {
		// ImageLoader is a process-wide singleton, so init is called only on the first test that
		// finds it uninitialised.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	/** Runs the main looper until the condition holds: replies arrive on background threads and post to it. */
	public static void waitFor(BooleanSupplier condition) {
		// A fifteen-second wall-clock limit; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Idling runs the callbacks that background replies have posted, which is how the
			// condition can come to hold.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep gives background threads time to make progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Leaves no reply in flight for the next test. */
	@After
	public void noReplyLeft() {
		waitForReplies();
	}

	/** Waits until every request sent so far has its reply handled, so that a late one overwrites no later step. */
	public static void waitForReplies() {
		// Quiet means that no live thread is named xutils-http.
		BooleanSupplier quiet = () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("xutils-http"));
		waitFor(() -> {
			// Quiet must hold both before and after idling, because a callback run by the idle can
			// send a new request and start a new thread.
			boolean before = quiet.getAsBoolean();
			ShadowLooper.idleMainLooper();
			return before && quiet.getAsBoolean();
		});
	}

	/** Fills the login dialog on screen and sends it, then waits until the user is logged in. */
	public static void sendLogin(String user, String password) {
		// Each earlier login left a heartbeat thread: one sent, or sending, the old token under the old
		// name while this login is in flight would get the server's "logged in elsewhere" and log it out.
		waitForReplies();
		Session.getInstance().setUserName(null);
		// Takes the most recently shown dialog, which must be the login dialog with the username,
		// password and login_button views.
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		// Blocks until the app sets the session's logged-in flag, failing after waitFor's time
		// limit.
		waitFor(() -> Session.getInstance().isLogined());
	}

	/** The body of a GET, through the proxy to the stand-in server. */
	public static String fetch(String url) {
		// Uses the same proxy properties, so the request reaches the local server; the stream is
		// closed once it has been read.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Wrapped as an unchecked exception so that callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}
}
