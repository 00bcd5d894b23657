/*
 * Base class for the account tests. Before each test it resets the shared Session and the test
 * preferences. It also offers small helpers to open the My screen, switch its tabs, read and type
 * into dialogs and views, fetch URLs, write blank PNG files and log in. The dialog helpers act on
 * whichever dialog was shown last, so tests call them in the order a user would act: open, type,
 * click, then wait for the reply.
 */
package com.galtedex.ott.pad.gehua.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.PortalTest;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.dialog.LoginDialog;
import com.galtedex.ott.pad.gehua.view.util.Session;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts each test logged out, and logs in through the app's own login dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AccountTest extends PortalTest {
	/**
	 * These are the credentials of the plain test user. The tests also log in as USED with this
	 * same password.
	 */
	static final String USER = "13800000001";
	static final String PASS = "123456";
	/** The seed's user with play history, favourites and reservations. */
	static final String USED = "13800000002";
	/**
	 * Prefix for the user-center endpoints. newUser and the list tests append a method name and
	 * query parameters to it.
	 */
	static final String CENTER = "http://ott.portal.example:8080/userCenter/";

	@Before
	public void logOut() {
		// Every Session field that the login flow sets is reset here, so no test inherits a
		// logged-in or bound state from the one before. deviceNo is set to null because login
		// waits for it to become non-null again.
		Session s = Session.getInstance();
		s.setLogined(false);
		s.setIsbind(false);
		s.setUserName("");
		s.setUserCode("");
		s.setPassWord("");
		s.setLogoUrl("");
		s.setDeviceNo(null);
		// commit writes synchronously, so the cleared preferences are on disk before the test body
		// runs.
		prefs().edit().clear().commit();
	}

	/**
	 * The tests read the saved userName and userPass from the preferences named "test".
	 */
	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
	}

	static MyActivity my() throws Exception {
		return (MyActivity) Launch.open(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
	}

	/** Clicks a tab of the My screen and lets its fragment come up. */
	static void tab(MyActivity my, int id) {
		my.findViewById(id).performClick();
		// Running the main looper's posted tasks lets the tab's fragment transaction finish before
		// the caller looks up views inside it.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	static Dialog dialog() {
		// This returns the dialog shown most recently. After a click that opens a new dialog it
		// returns the new one, so tests fetch it again rather than keep an old reference.
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog d, int id) {
		// The found view is cast to TextView, so an id missing from the dialog, or one naming a
		// view that is not a TextView, makes the test fail with an exception. The overloads below
		// behave the same way.
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The text is set in one step with no key events; the app reads the field when the next click
	 * is handled.
	 */
	static void type(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	/** Waits, letting the clock run on, for delayed deliveries such as Picasso's. */
	static void waitTicking(java.util.function.BooleanSupplier condition) {
		waitFor(() -> {
			// Each poll first advances the main looper clock by 250 ms, so work posted with a
			// delay becomes due. Idling without advancing time would leave such work pending.
			org.robolectric.shadows.ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
			return condition.getAsBoolean();
		});
	}

	static java.io.File png(String name, int w, int h) throws Exception {
		java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A fresh BufferedImage is all zeros, so the file is a black w by h RGB PNG. ImageIO
		// writes it into the app's cache directory so tests have a real image on disk.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** Registers a user on the stand-in server the way the app does, without its screens. */
	static void newUser(String phone, String pass) throws Exception {
		get(CENTER + "sendRegValidCode?codeType=0&mobile=" + phone);
		get(CENTER + "mobileRegisterUser?userName=" + phone + "&passwd=" + pass + "&validCode=" + server.validCode(phone));
	}

	static byte[] get(String url) throws Exception {
		// openStream throws on a failed connection or error status, so a failed request fails the
		// calling test instead of returning an empty body.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Opens the login dialog over the activity and logs in as the given user. */
	static void login(Activity on, String user, String pass) {
		LoginDialog.createLoginDialog(on);
		sendLogin(user, pass);
		// logOut leaves deviceNo null, so the device number turning non-null is the sign this wait
		// relies on to know the login was handled.
		waitFor(() -> Session.getInstance().getDeviceNo() != null);
	}
}
