package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.galtedex.ott.pad.gehua.service.TimeService;
import com.galtedex.ott.pad.gehua.view.MyApplication;
import com.galtedex.ott.pad.gehua.view.util.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends AccountTest {

	@Test
	public void savedUserLogsInAtStartAndHeartbeatLogsOut() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		prefs().edit().putString("userName", USER).putString("userPass", PASS).commit();
		app.onCreate();
		Session s = Session.getInstance();
		waitFor(() -> s.isLogined() && s.isIsbind());
		assertEquals("20000001", s.getUserCode());
		assertEquals("8610000000000001", s.getDeviceNo());
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		MyApplication.getXinTiao();
		Thread.sleep(500);
		waitFor(() -> true);
		assertTrue(s.isLogined());
		s.setToken("token-of-an-earlier-login");
		MyApplication.getXinTiao();
		waitFor(() -> !s.isLogined());
		assertEquals("", s.getUserName());
		assertFalse(s.isIsbind());
		assertEquals("您的账号在其他设备登录", ShadowToast.getTextOfLatestToast());
	}
}
