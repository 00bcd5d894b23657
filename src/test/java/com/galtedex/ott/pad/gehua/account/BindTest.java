package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.activity.UserAccountBindNotAutoActivity;
import com.galtedex.ott.pad.gehua.view.util.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BindTest extends AccountTest {

	@Test
	public void scanBindsTheBoxAndConfirmUnbinds() throws Exception {
		newUser("13900000041", "abc123");
		MyActivity my = my();
		TextView title = (TextView) my.findViewById(R.id.bind_text_title);
		TextView button = (TextView) my.findViewById(R.id.unbind_button);
		button.performClick();
		assertEquals("请先登录账号...", ShadowToast.getTextOfLatestToast());
		login(my, "13900000041", "abc123");
		scan(my, button, "http://box?sn=12345");
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("机顶盒号无效"));
		scan(my, button, "http://box?sn=8610000000000002");
		waitFor(() -> "解除绑定".contentEquals(button.getText()));
		assertEquals("您的账号已绑定机顶盒", title.getText().toString());
		assertEquals("已绑定", MyActivity.bind_info.getText().toString());
		assertTrue(Session.getInstance().isIsbind());

		button.performClick();
		click(dialog(), R.id.button_enter);
		waitFor(() -> "绑定设备".contentEquals(button.getText()));
		assertEquals("您的账号未绑定机顶盒", title.getText().toString());
		assertEquals("未绑定", MyActivity.bind_info.getText().toString());
	}

	/** Taps the bind button and types the code into the scanner, whose result goes back to the screen. */
	private static void scan(MyActivity my, TextView button, String code) throws Exception {
		button.performClick();
		ShadowActivity.IntentForResult started = shadowOf(my).getNextStartedActivityForResult();
		Activity scanner = Launch.open(started.intent);
		LinearLayout form = (LinearLayout) ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		shadowOf(my).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	@Test
	public void typedCardNumberBinds() throws Exception {
		newUser("13900000042", "abc123");
		MyActivity my = my();
		login(my, "13900000042", "abc123");
		Session.getInstance().setIsbind(false);
		Activity bind = Launch.open(new Intent(RuntimeEnvironment.getApplication(), UserAccountBindNotAutoActivity.class));
		bind.findViewById(R.id.add_device).performClick();
		assertEquals("请输入绑定码！", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.input_cardNum)).setText("8610000000000002");
		bind.findViewById(R.id.add_device).performClick();
		waitFor(bind::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Session.getInstance().isIsbind());
	}
}
