package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.service.TimeService;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.util.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LoginTest extends AccountTest {

	@Test
	public void loginFromMyScreen() throws Exception {
		MyActivity my = my();
		my.findViewById(R.id.login).performClick();
		Dialog d = dialog();
		TextView info = (TextView) d.findViewById(R.id.login_info);
		click(d, R.id.login_button);
		assertEquals("用户名和密码不能为空", info.getText().toString());
		type(d, R.id.username, USER);
		click(d, R.id.login_button);
		assertEquals("密码不能为空", info.getText().toString());
		type(d, R.id.password, "123");
		click(d, R.id.login_button);
		assertEquals("密码不能少于6位", info.getText().toString());
		EditText pass = (EditText) d.findViewById(R.id.password);
		click(d, R.id.qingli_btn_password);
		assertFalse(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(d, R.id.qingli_btn_password);
		assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
		type(d, R.id.password, "654321");
		click(d, R.id.login_button);
		waitFor(() -> info.getText().toString().equals("用户名或密码错误"));
		assertTrue(d.isShowing());
		assertFalse(Session.getInstance().isLogined());

		type(d, R.id.password, PASS);
		click(d, R.id.login_button);
		waitFor(() -> "已绑定".contentEquals(MyActivity.bind_info.getText()) && USER.contentEquals(MyActivity.logintext.getText()));
		assertFalse(d.isShowing());
		Session s = Session.getInstance();
		assertEquals("20000001", s.getUserCode());
		assertEquals("8610000000000001", s.getDeviceNo());
		assertEquals(PASS, prefs().getString("userPass", ""));
		assertEquals(USER, prefs().getString("userName", ""));
		assertEquals(TimeService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
