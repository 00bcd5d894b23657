package com.galtedex.ott.pad.gehua.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import java.util.List;

import io.selvezo.player.widget.MediaControllerButtomLive;
import io.selvezo.player.widget.MediaControllerTop;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSONArray;
import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LivePlayerTest extends LiveBase {

	@Test
	public void playsTheChannelLive() throws Exception {
		LivePlayerActivity player = player("CH1001", "0");
		waitFor(() -> playing(player) != null);
		assertTrue(playing(player), playing(player).startsWith(PORTAL + "/media/live/CH1001/"));
		System.out.println(Launch.texts(player.getWindow().getDecorView()));
	}

	@Test
	public void playsALookBack() throws Exception {
		JSONArray programs = today("CH1001");
		String begin = programs.getJSONObject(0).getString("beginTime");
		LivePlayerActivity player = player("CH1001", "5", "beginTime", begin, "endTime",
				programs.getJSONObject(0).getString("endTime"), "eventName", programs.getJSONObject(0).getString("eventName"));
		waitFor(() -> playing(player) != null);
		assertTrue(playing(player), playing(player).startsWith(PORTAL + "/media/shift/CH1001/"));
	}

	@Test
	public void tvOnlyChannelShowsThePoster() throws Exception {
		LivePlayerActivity player = player("CH1008", "1");
		assertEquals(View.VISIBLE, player.findViewById(R.id.imageview_vod).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.videoview_live).getVisibility());
	}

	@Test
	public void channelSwitcherPlaysTheChosenChannel() throws Exception {
		LivePlayerActivity player = player("CH1001", "0");
		waitFor(() -> LivePlayerActivity.list.size() > 0 && MediaControllerTop.titleView != null);
		MediaControllerTop top = ReflectionHelpers.getField(player.getVideoView(), "mcTop");
		top.changeBtn.performClick();
		ListView channels = null;
		for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
			if (root.findViewById(R.id.submenu_listview) != null) {
				channels = root.findViewById(R.id.submenu_listview);
			}
		}
		System.out.println(Launch.texts(channels));
		shadowOf(channels).performItemClick(1);
		waitFor(() -> playing(player).contains("CH1002"));
	}

	@Test
	public void programmePanelPlaysALookBack() throws Exception {
		LivePlayerActivity player = player("CH1001", "0");
		ListView rows = player.findViewById(R.id.listview);
		waitFor(() -> rows.getChildCount() > 0 && playing(player) != null);
		JSONArray programs = today("CH1001");
		rows.getChildAt(0).performClick();
		waitFor(() -> playing(player).contains("/media/shift/"));
		assertEquals(programs.getJSONObject(0).getString("eventName"), MediaControllerTop.titleView.getText().toString());

		login(player);
		View last = rows.getChildAt(rows.getChildCount() - 1);
		Assume.assumeTrue("a programme starts later today", DateUtility.dealTimeToMillis(programs.getJSONObject(programs.size() - 1).getString("beginTime")) > System.currentTimeMillis());
		last.findViewById(R.id.epg_item_state).performClick();
		waitFor(() -> books().size() == 1);
		last.findViewById(R.id.epg_item_state).performClick();
		waitFor(() -> books().isEmpty());
	}

	@Test
	public void timeShiftStripPlaysAnEarlierProgramme() throws Exception {
		LivePlayerActivity player = player("CH1001", "0");
		waitFor(() -> MediaControllerButtomLive.ll_bottom != null && MediaControllerButtomLive.ll_bottom.getChildCount() > 0);
		System.out.println(Launch.texts(MediaControllerButtomLive.ll_bottom));
		MediaControllerButtomLive.ll_bottom.getChildAt(0).performClick();
		waitFor(() -> playing(player).contains("/media/shift/"));
		System.out.println(playing(player));
	}
}
