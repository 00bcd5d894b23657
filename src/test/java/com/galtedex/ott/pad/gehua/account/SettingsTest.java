/*
 * Tests the settings tab: switches saved in the config preferences, the about dialog, the version
 * check with and without a newer release, and logout. It also checks that a version reply arriving
 * after the screen is gone is dropped. The release test changes what the server offers and
 * restores it in finally, so later tests see version 1.0 again.
 */
package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.service.UpdateService;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.util.Session;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AccountTest {
	@Test
	public void switchesAboutLatestVersionAndLogout() throws Exception {
		MyActivity my = my();
		login(my, USER, PASS);
		tab(my, R.id.system_setting);
		assertEquals("当前版本：1.0", text(my, R.id.textView_setup_genxin));
		my.findViewById(R.id.rl_send).performClick();
		my.findViewById(R.id.rl_wife).performClick();
		my.findViewById(R.id.rl_wife).performClick();
		// The switches are checked through the values saved in the config preferences and through
		// the drawables shown, not through internal fields.
		assertFalse(my.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("sendSwitch", true));
		assertTrue(my.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("wifeSwitch", false));
		// icon() reads the resource id the ImageView's drawable was created from, so the assertion
		// identifies the on or off image itself.
		assertEquals(R.drawable.guan_setup, icon(my, R.id.send_img));
		assertEquals(R.drawable.kai_setup, icon(my, R.id.wifi_img));

		my.findViewById(R.id.rl_abort).performClick();
		assertEquals("云飞视 V1.0", text(dialog(), R.id.tv_version));
		my.findViewById(R.id.rl_version).performClick();
		// With the server at its default release, the version check ends in the already-up-to-date
		// toast.
		waitFor(() -> "已是最新版本".equals(toast()));

		my.findViewById(R.id.unlogin).performClick();
		click(dialog(), R.id.button_enter);
		assertFalse(Session.getInstance().isLogined());
		// The expected value is an empty string rather than the null default, so logout stores an
		// empty user name instead of removing the key.
		assertEquals("", prefs().getString("userName", null));
		assertEquals(View.VISIBLE, my.findViewById(R.id.login).getVisibility());
		assertEquals("", text(my, R.id.logintext));
		assertEquals("未绑定", text(my, R.id.bind_info));
	}

	@Test
	public void newReleaseIsOfferedAndDownloaded() throws Exception {
		// The server is switched to offer release 2.0, so the version check finds something newer.
		server.release(2, "2.0");
		try {
			MyActivity my = my();
			tab(my, R.id.system_setting);
			my.findViewById(R.id.rl_version).performClick();
			waitFor(() -> says(R.id.message, "您有最新版本是否更新"));
			Dialog fromSettings = dialog();
			click(fromSettings, R.id.positiveButton);
			Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
			// The service is built and started by hand because the shadow only records that it was
			// started.
			UpdateService service = Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1).get();
			File apk = new File(service.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "ott-pad-2.0.apk");
			waitFor(() -> apk.length() > 0);
			// The download lands in the app's downloads directory, named after the release
			// version.
			assertEquals("stand-in package /download/ott-pad-2.0.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

			Activity main = Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
			// Opening MainActivity must raise a different dialog from the settings one, titled as
			// a version notice.
			waitFor(() -> dialog() != fromSettings && says(R.id.titleDialog, "版本提示"));
			Dialog offer = dialog();
			// This offer has no negative button, so it cannot be dismissed. Its positive button
			// starts the same download URL as the settings path.
			assertEquals(View.GONE, offer.findViewById(R.id.negativeButton).getVisibility());
			click(offer, R.id.positiveButton);
			assertEquals(update.getStringExtra("downurl"), shadowOf(main).getNextStartedService().getStringExtra("downurl"));
		} finally {
			// Restoring release 1.0 in finally keeps the newer release from leaking into other
			// tests even when an assertion fails.
			server.release(0, "1.0");
		}
	}

	@Test
	public void updateReplyAfterLeavingTheScreenIsDropped() throws Exception {
		ActivityController<MyActivity> c = Robolectric.buildActivity(MyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyActivity.class)).setup().visible();
		tab(c.get(), R.id.system_setting);
		c.get().findViewById(R.id.rl_version).performClick();
		// The screen is destroyed before the version reply is handled. After the replies are
		// drained no toast may have been shown.
		c.pause().stop().destroy();
		waitForReplies();
		assertEquals(null, toast());
	}

	private static boolean says(int id, String text) {
		// The null checks let this be polled before any dialog, or any view with that id, exists.
		return dialog() != null && dialog().findViewById(id) != null && text(dialog(), id).equals(text);
	}

	private static int icon(Activity a, int id) {
		// The shadow reports the resource id the drawable was created from.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
