/*
 * Covers logging in, automatic login at start, the heartbeat's forced logout, registration,
 * password reset and password change. Each flow types into the app's dialogs, clicks, then waits
 * for the result. The result may show in the dialog, in a toast, in MyActivity's static header
 * views, or in Session and the saved preferences. Registration and reset read the code issued for
 * a phone directly from server.validCode.
 */
package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.service.TimeService;
import com.galtedex.ott.pad.gehua.view.MyApplication;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.util.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AccountTest {
	@Test
	public void loginFromMyScreen() throws Exception {
		MyActivity my = my();
		my.findViewById(R.id.login).performClick();
		Dialog d = dialog();
		// Each case gives the username, the password and the message expected. The message is read
		// immediately after the click with no wait, so these checks must be settled within the
		// click itself.
		String[][] cases = { { "", "", "用户名和密码不能为空" }, { USER, "", "密码不能为空" }, { "", PASS, "用户名不能为空" }, { USER, "123", "密码不能少于6位" } };
		for (String[] c : cases) {
			type(d, R.id.username, c[0]);
			type(d, R.id.password, c[1]);
			click(d, R.id.login_button);
			assertEquals(c[2], text(d, R.id.login_info));
		}
		EditText pass = (EditText) d.findViewById(R.id.password);
		// The eye button toggles the mask. The first click removes the password transformation and
		// the second restores it.
		click(d, R.id.qingli_btn_password);
		assertFalse(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(d, R.id.qingli_btn_password);
		assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
		type(d, R.id.username, USER);
		// A wrong six-character password passes the local checks and is refused by the server. The
		// dialog stays open and the session stays logged out.
		type(d, R.id.password, "654321");
		click(d, R.id.login_button);
		waitFor(() -> text(d, R.id.login_info).equals("用户名或密码错误"));
		assertTrue(d.isShowing());
		assertFalse(Session.getInstance().isLogined());

		type(d, R.id.password, PASS);
		click(d, R.id.login_button);
		// A successful login is observed through MyActivity's static header views, which show the
		// user name and the bound state.
		waitFor(() -> "已绑定".contentEquals(MyActivity.bind_info.getText()) && USER.contentEquals(MyActivity.logintext.getText()));
		assertFalse(d.isShowing());
		assertEquals("8610000000000001", Session.getInstance().getDeviceNo());
		// After login the credentials are saved to the test preferences and TimeService is
		// started.
		assertEquals(PASS, prefs().getString("userPass", ""));
		assertEquals(USER, prefs().getString("userName", ""));
		assertEquals(TimeService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void savedUserLogsInAtStartAndHeartbeatLogsOut() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With credentials already saved, calling the application's onCreate again replays the
		// start-up path that logs in without any screen.
		prefs().edit().putString("userName", USER).putString("userPass", PASS).commit();
		app.onCreate();
		Session s = Session.getInstance();
		waitFor(() -> s.isLogined() && s.isIsbind());
		assertEquals("8610000000000001", s.getDeviceNo());
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A heartbeat sent with the current token must leave the login in place.
		MyApplication.getXinTiao();
		waitForReplies();
		assertTrue(s.isLogined());
		// After the token is replaced, the next heartbeat must clear the session's name and bound
		// state and show the logged-in-elsewhere toast.
		s.setToken("token-of-an-earlier-login");
		MyApplication.getXinTiao();
		waitFor(() -> !s.isLogined());
		assertEquals("", s.getUserName());
		assertFalse(s.isIsbind());
		assertEquals("您的账号在其他设备登录", toast());
	}

	@Test
	public void registerAndStayLoggedIn() throws Exception {
		String phone = "13900000011";
		MyActivity my = my();
		my.findViewById(R.id.register).performClick();
		Dialog d = dialog();
		type(d, R.id.userr1, USER);
		// Asking for a code for a number that is already registered is refused with a toast.
		click(d, R.id.get_yanzhengma);
		waitFor(() -> "该手机号已注册".equals(toast()));
		type(d, R.id.userr1, phone);
		click(d, R.id.get_yanzhengma);
		waitFor(() -> server.validCode(phone) != null);
		// Once the code is issued the button counts down. The pattern accepts 50 to 59 seconds
		// left, so the check does not depend on exact timing.
		waitFor(() -> text(d, R.id.get_yanzhengma).matches("重发验证5\\ds"));
		type(d, R.id.password_register, server.validCode(phone));
		click(d, R.id.next);
		Dialog d2 = dialog();
		type(d2, R.id.register_pass1, "abc123");
		type(d2, R.id.register_pass2, "abc124");
		click(d2, R.id.regist);
		// The mismatch toast is checked without a wait, so it must be raised in the click itself
		// before any request is made.
		assertEquals("您输入的密码不一致！", toast());
		type(d2, R.id.register_pass2, "abc123");
		click(d2, R.id.regist);
		// A newly registered user ends up logged in and unbound, with the new credentials saved.
		waitFor(() -> phone.contentEquals(MyActivity.logintext.getText()) && "未绑定".contentEquals(MyActivity.bind_info.getText()));
		assertEquals(phone, prefs().getString("userName", ""));
		assertEquals("abc123", prefs().getString("userPass", ""));
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		String phone = "13900000021";
		// The account is created on the server directly, so the reset flow starts from a number
		// that already exists.
		newUser(phone, "old123");
		MyActivity my = my();
		my.findViewById(R.id.login).performClick();
		click(dialog(), R.id.lost_password);
		Dialog d = dialog();
		// A number that is not registered is refused first, before the real number is used.
		type(d, R.id.user_forget, "13900000029");
		click(d, R.id.get_yanzhengma_forget);
		waitFor(() -> "该手机号未注册".equals(toast()));
		type(d, R.id.user_forget, phone);
		click(d, R.id.get_yanzhengma_forget);
		waitFor(() -> server.validCode(phone) != null);
		type(d, R.id.yanzheng_forget, server.validCode(phone));
		click(d, R.id.next_forget);
		Dialog d2 = dialog();
		type(d2, R.id.forget_pass1, "new123");
		type(d2, R.id.forget_pass2, "new124");
		click(d2, R.id.yes);
		// The reset dialog reports a mismatch in its tips text rather than in a toast.
		assertEquals("密码输入不一致", text(d2, R.id.tips_forget2));
		type(d2, R.id.forget_pass2, "new123");
		click(d2, R.id.yes);
		waitFor(() -> !d2.isShowing());
		assertEquals("修改密码成功", toast());
		// Logging in with the new password shows that the reset took effect on the server.
		login(my, phone, "new123");
	}

	@Test
	public void passwordChangeChecksThenSavesTheNewOne() throws Exception {
		String phone = "13900000031";
		newUser(phone, "old123");
		MyActivity my = my();
		tab(my, R.id.system_setting);
		// Before login, the password button only shows a toast and opens no dialog.
		my.findViewById(R.id.password_up).performClick();
		assertEquals("账号未登录", toast());
		login(my, phone, "old123");
		my.findViewById(R.id.password_up).performClick();
		Dialog d = dialog();
		// Each case gives the old password, the new one, the confirmation and the message
		// expected. "new-12" fails only on its hyphen under the letters-or-digits rule, while
		// "new12" passes that rule and fails only on its length of five.
		String[][] cases = { { "", "", "", "原密码不能为空" }, { "old123", "", "", "新密码不能为空" },
				{ "old123", "new-12", "", "新密码须为6-16位字母或数字" }, { "old123", "new123", "", "确认密码不能为空" },
				{ "old123", "new123", "new124", "两次输入的密码不一致" }, { "old123", "new12", "new12", "密码长度须为6-16位" } };
		for (String[] c : cases) {
			type(d, R.id.old_password_number_input, c[0]);
			type(d, R.id.new_password_number_input, c[1]);
			type(d, R.id.confirm_password_number_input, c[2]);
			click(d, R.id.submit_button);
			assertEquals(c[3], text(d, R.id.up_password_text));
		}
		// First a wrong old password is refused by the server, then the correct one succeeds. The
		// loop variable c is effectively final, so the lambda can capture it.
		for (String[] c : new String[][] { { "bad123", "原密码错误" }, { "old123", "密码修改成功" } }) {
			type(d, R.id.old_password_number_input, c[0]);
			type(d, R.id.new_password_number_input, "new123");
			type(d, R.id.confirm_password_number_input, "new123");
			click(d, R.id.submit_button);
			waitFor(() -> c[1].equals(toast()));
		}
		// Success closes the dialog and stores the new password both in Session and in the saved
		// preferences.
		assertFalse(d.isShowing());
		assertEquals("new123", Session.getInstance().getPassWord());
		assertEquals("new123", prefs().getString("userPass", ""));
	}
}
