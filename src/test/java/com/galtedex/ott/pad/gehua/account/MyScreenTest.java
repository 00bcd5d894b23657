package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MyScreenTest extends AccountTest {
	private static final int[] TABS = { R.id.bind_setting, R.id.play_history, R.id.my_yuyue, R.id.my_collection, R.id.system_setting, R.id.local_file };
	private static final int[] LABELS = { R.id.bind_setting_tv, R.id.play_history_tv, R.id.my_yuyue_tv, R.id.my_collection_tv, R.id.system_setting_tv, R.id.local_file_tv };
	private static final int[] CONTENT = { R.id.unbind_button, R.id.list_today, R.id.scList, R.id.gv, R.id.password_up, R.id.listview };

	@Test
	public void headerFollowsTheUserAndTabsSwitch() throws Exception {
		Activity main = Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.my_main).performClick();
		MyActivity my = (MyActivity) Launch.next(main);
		assertEquals(View.VISIBLE, my.findViewById(R.id.login).getVisibility());
		assertEquals(View.VISIBLE, my.findViewById(R.id.register).getVisibility());
		assertEquals("未绑定", text(my, R.id.bind_info));
		shows(my, 0);

		tab(my, R.id.play_history);
		assertEquals("请先登录", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
		click(dialog(), R.id.positiveButton);
		assertNotNull(dialog().findViewById(R.id.login_button));
		login(my, USER, PASS);
		waitFor(() -> USER.equals(text(my, R.id.logintext)) && "已绑定".equals(text(my, R.id.bind_info)));
		assertEquals(View.GONE, my.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.register).getVisibility());
		for (int i = TABS.length - 1; i >= 0; i--) {
			tab(my, TABS[i]);
			shows(my, i);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Only the fragment of tab i is shown, and only its label is highlighted. */
	private static void shows(MyActivity my, int i) {
		ViewGroup box = (ViewGroup) my.findViewById(R.id.my_fragment);
		int shown = 0;
		for (int c = 0; c < box.getChildCount(); c++)
			if (box.getChildAt(c).getVisibility() == View.VISIBLE) {
				shown++;
				assertNotNull(box.getChildAt(c).findViewById(CONTENT[i]));
			}
		assertEquals(1, shown);
		for (int t = 0; t < LABELS.length; t++)
			assertEquals(t == i ? 0xFFFFFFFF : 0xFF000000, ((TextView) my.findViewById(LABELS[t])).getCurrentTextColor());
	}
}
