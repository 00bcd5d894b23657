package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;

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
public class PasswordTest extends AccountTest {

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		String phone = "13900000021";
		newUser(phone, "old123");
		MyActivity my = my();
		my.findViewById(R.id.login).performClick();
		click(dialog(), R.id.lost_password);
		Dialog d = dialog();
		type(d, R.id.user_forget, "13900000029");
		click(d, R.id.get_yanzhengma_forget);
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		type(d, R.id.user_forget, phone);
		click(d, R.id.get_yanzhengma_forget);
		waitFor(() -> server.validCode(phone) != null);
		type(d, R.id.yanzheng_forget, server.validCode(phone));
		click(d, R.id.next_forget);
		Dialog d2 = dialog();
		TextView tips = (TextView) d2.findViewById(R.id.tips_forget2);
		type(d2, R.id.forget_pass1, "new123");
		type(d2, R.id.forget_pass2, "new124");
		click(d2, R.id.yes);
		assertEquals("密码输入不一致", tips.getText().toString());
		type(d2, R.id.forget_pass2, "new123");
		click(d2, R.id.yes);
		waitFor(() -> !d2.isShowing());
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		login(my, phone, "new123");
	}

	@Test
	public void passwordChangeChecksThenSavesTheNewOne() throws Exception {
		String phone = "13900000031";
		newUser(phone, "old123");
		MyActivity my = my();
		tab(my, R.id.system_setting);
		my.findViewById(R.id.password_up).performClick();
		assertEquals("账号未登录", ShadowToast.getTextOfLatestToast());
		login(my, phone, "old123");
		my.findViewById(R.id.password_up).performClick();
		Dialog d = dialog();
		TextView tips = (TextView) d.findViewById(R.id.up_password_text);
		String[][] cases = { { "", "", "", "原密码不能为空" }, { "old123", "", "", "新密码不能为空" },
				{ "old123", "new-12", "", "新密码须为6-16位字母或数字" }, { "old123", "new123", "", "确认密码不能为空" },
				{ "old123", "new123", "new124", "两次输入的密码不一致" }, { "old123", "new12", "new12", "密码长度须为6-16位" } };
		for (String[] c : cases) {
			type(d, R.id.old_password_number_input, c[0]);
			type(d, R.id.new_password_number_input, c[1]);
			type(d, R.id.confirm_password_number_input, c[2]);
			click(d, R.id.submit_button);
			assertEquals(c[3], tips.getText().toString());
		}
		type(d, R.id.old_password_number_input, "bad123");
		type(d, R.id.new_password_number_input, "new123");
		type(d, R.id.confirm_password_number_input, "new123");
		click(d, R.id.submit_button);
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(d, R.id.old_password_number_input, "old123");
		click(d, R.id.submit_button);
		waitFor(() -> !d.isShowing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("new123", Session.getInstance().getPassWord());
		assertEquals("new123", prefs().getString("userPass", ""));
	}
}
