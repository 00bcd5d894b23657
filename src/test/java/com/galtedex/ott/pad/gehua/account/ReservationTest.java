package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReservationTest extends AccountTest {

	@Test
	public void reservationsShowTheirDayAndStateOpenAndDelete() throws Exception {
		MyActivity my = my();
		login(my, USED, PASS);
		tab(my, R.id.my_yuyue);
		waitFor(() -> my.findViewById(R.id.scList) != null && ((ListView) my.findViewById(R.id.scList)).getCount() == 4);
		ListView list = (ListView) my.findViewById(R.id.scList);
		LocalDate later = LocalDate.now().plusDays(3);
		assertEquals("[昨天 06:00 综合频道 早间新闻 回看]", rows(list).subList(0, 1).toString());
		assertTrue(rows(list).get(1).matches("今天 \\d\\d:\\d\\d 电影频道 \\S+ 直播中"));
		assertEquals("明天 19:30 新闻频道 黄金剧场 尚未开始", rows(list).get(2));
		assertEquals(String.format("%02d月%02d日 09:00 财经频道 上午剧场 尚未开始", later.getMonthValue(), later.getDayOfMonth()), rows(list).get(3));

		my.findViewById(R.id.tv_edit).performClick();
		list.getAdapter().getView(0, null, list).performClick();
		my.findViewById(R.id.tv_del).performClick();
		waitFor(() -> list.getCount() == 3);
		my.findViewById(R.id.tv_edit).performClick();
		assertEquals(View.GONE, my.findViewById(R.id.tv_del).getVisibility());
		list.getAdapter().getView(0, null, list).performClick();
		Intent live = shadowOf(my).getNextStartedActivity();
		assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("0", live.getStringExtra("liveHuiKan"));
		assertTrue(my.isFinishing());
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		int[] ids = { R.id.tv_date, R.id.tv_time, R.id.channel_name, R.id.program_name, R.id.tv_state };
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder text = new StringBuilder();
			for (int id : ids)
				text.append(text.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
			out.add(text.toString());
		}
		return out;
	}
}
