package com.galtedex.ott.pad.gehua;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import stubs.portal.PortalServer;

/** Starts the stand-in portal server once and sends every HTTP request of the app to it through the JVM's proxy setting. */
public abstract class PortalTest {
	protected static PortalServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = PortalServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	/** Runs the main looper until the condition holds: replies arrive on background threads and post to it. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
