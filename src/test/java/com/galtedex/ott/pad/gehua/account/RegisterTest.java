package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.util.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class RegisterTest extends AccountTest {

	@Test
	public void registerAndStayLoggedIn() throws Exception {
		String phone = "13900000011";
		MyActivity my = my();
		my.findViewById(R.id.register).performClick();
		Dialog d = dialog();
		type(d, R.id.userr1, USER);
		click(d, R.id.get_yanzhengma);
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		type(d, R.id.userr1, phone);
		click(d, R.id.get_yanzhengma);
		waitFor(() -> server.validCode(phone) != null);
		TextView countdown = (TextView) d.findViewById(R.id.get_yanzhengma);
		waitFor(() -> countdown.getText().toString().matches("重发验证5\\ds"));
		type(d, R.id.password_register, server.validCode(phone));
		click(d, R.id.next);
		Dialog d2 = dialog();
		type(d2, R.id.register_pass1, "abc123");
		type(d2, R.id.register_pass2, "abc124");
		click(d2, R.id.regist);
		assertEquals("您输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		type(d2, R.id.register_pass2, "abc123");
		click(d2, R.id.regist);
		waitFor(() -> Session.getInstance().isLogined() && "未绑定".contentEquals(MyActivity.bind_info.getText()));
		waitFor(() -> phone.contentEquals(MyActivity.logintext.getText()));
		assertTrue(!d2.isShowing());
		assertEquals(phone, prefs().getString("userName", ""));
		assertEquals("abc123", prefs().getString("userPass", ""));
	}
}
