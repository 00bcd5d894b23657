/*
 * Drives LivePlayerActivity under Robolectric against the test portal and checks which stream path
 * it requests for live (Platform "0"), look-back ("5") and recording ("10") starts, along with its
 * seek bar, channel switchers, programme panel, bookings and TV-only handling. Each test opens the
 * player through player, polls with waitFor until playing returns the path it fetched, and
 * compares that path with today's guide from the server. Bookings the tests make are removed again
 * before they end, so later tests see the seed state.
 */
package com.galtedex.ott.pad.gehua.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;
import com.galtedex.ott.pad.gehua.view.module.vod.Program;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.Session;

import java.util.List;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import io.selvezo.player.widget.MediaController;
import io.selvezo.player.widget.MediaControllerButtomLive;
import io.selvezo.player.widget.MediaControllerTop;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LivePlayerTest extends LiveBase {

	@Test
	public void playsTheChannelLive() throws Exception {
		// The stream path exists only once the player has asked for it, so every assertion on it
		// waits first.
		LivePlayerActivity player = player("CH1001", "0");
		waitFor(() -> playing(player) != null);
		// A live path carries the channel code right after /media/live/, so a path for any other
		// channel fails this prefix check.
		assertTrue(playing(player), playing(player).startsWith(PORTAL + "/media/live/CH1001/"));
		assertEquals("综合频道", LivePlayerActivity.tv_name.getText().toString());
	}

	@Test
	public void lookBackAndRecordingPlayFromTheirStart() throws Exception {
		JSONArray programs = today("CH1001");
		String begin = programs.getJSONObject(0).getString("beginTime");
		// Look-back takes the programme's window and title as separate extras, while the recording
		// case below passes a whole Program under "program" instead.
		LivePlayerActivity back = player("CH1001", "5", "beginTime", begin, "endTime",
				programs.getJSONObject(0).getString("endTime"), "eventName", programs.getJSONObject(0).getString("eventName"));
		waitFor(() -> playing(back) != null);
		assertShiftedTo(begin, playing(back));
		// A look-back starts at its beginning, so the bar sits at 1 rather than 1000, the
		// live-edge value.
		assertEquals(1, MediaController.mProgress.getProgress());

		// The second guide entry is wrapped in a {"program":[...]} reply so that the app's own
		// parser builds the Program.
		Program program = JsonAPI.getLivetJiemuList("{\"program\":[" + programs.getJSONObject(1) + "]}").getProgram().get(0);
		LivePlayerActivity recording = player("CH1001", "10", "program", program);
		waitFor(() -> playing(recording) != null);
		assertShiftedTo(program.getBeginTime(), playing(recording));
	}

	@Test
	public void lookBackSeekInFullScreenPlaysFromThatPointAndShowsItsTime() throws Exception {
		JSONArray programs = today("CH1001");
		String begin = programs.getJSONObject(0).getString("beginTime"); // the ten-minute 00:00 slot
		LivePlayerActivity back = player("CH1001", "5", "beginTime", begin, "endTime",
				programs.getJSONObject(0).getString("endTime"), "eventName", programs.getJSONObject(0).getString("eventName"));
		waitFor(() -> playing(back) != null);
		// Lets outstanding replies finish before the seek, so none of them arrives in the middle
		// of it.
		waitForReplies();
		SeekBar seek = MediaController.mProgress;
		// The seek is tested in full screen, reached through the switch-screen button in the bar's
		// own window.
		seek.getRootView().findViewById(R.id.mediacontroller_switchscreen).performClick();
		// Calling the listener directly mimics a drag: start tracking, move, stop tracking; the
		// path check below shows the new position is requested by then.
		SeekBar.OnSeekBarChangeListener seeking = shadowOf(seek).getOnSeekBarChangeListener();
		seeking.onStartTrackingTouch(seek);
		// 500 is half of the 1000-step bar; on the ten-minute slot that is 300 s past its start,
		// which the assertion below allows 120 s either way.
		seek.setProgress(500);
		seeking.onStopTrackingTouch(seek);
		waitForReplies();
		// The piece at index 6 of the shifted path, split on '/', is its start in epoch seconds.
		long start = Long.parseLong(playing(back).split("/")[6]);
		assertTrue(playing(back), Math.abs(start - DateUtility.dataStrToSeconds(begin) - 300) < 120);
		assertEquals(View.VISIBLE, seek.getRootView().findViewById(R.id.mediacontroller_time_current).getVisibility());
	}

	/** The stand-in server names a shifted stream by the epoch second it starts at. */
	private static void assertShiftedTo(String begin, String path) {
		assertTrue(path, path.startsWith(PORTAL + "/media/shift/CH1001/"));
		long start = Long.parseLong(path.split("/")[6]);
		// The 120 s margin absorbs the gap, in either direction, between the guide's begin time
		// and the start second in the path.
		assertTrue(path, Math.abs(start - DateUtility.dataStrToSeconds(begin)) < 120);
	}

	@Test
	public void tvOnlyChannelShowsThePoster() throws Exception {
		// CH1008 opened with Platform "1" gets the poster image in place of the video view.
		LivePlayerActivity player = player("CH1008", "1");
		assertEquals(View.VISIBLE, player.findViewById(R.id.imageview_vod).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.videoview_live).getVisibility());
		// Logged out, tapping the poster must raise the login prompt, found by its text in the
		// latest dialog's window.
		Session.getInstance().setLogined(false);
		player.findViewById(R.id.imageview_vod).performClick();
		assertTrue(Launch.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先登录"));
	}

	@Test
	public void channelSwitcherPlaysTheChosenChannel() throws Exception {
		LivePlayerActivity player = player("CH1001", "0");
		// The top controller is a private field of the video view, read by reflection; the wait
		// covers both the channel list loading and the change button being created.
		MediaControllerTop top = ReflectionHelpers.getField(player.getVideoView(), "mcTop");
		waitFor(() -> LivePlayerActivity.list.size() > 0 && top.changeBtn != null);
		top.changeBtn.performClick();
		ListView channels = null;
		// The channel menu opens in its own window, outside the activity's view tree, so every
		// root view the window manager holds is searched for the submenu list; the last match
		// wins.
		for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
			if (root.findViewById(R.id.submenu_listview) != null) {
				channels = root.findViewById(R.id.submenu_listview);
			}
		}
		// Item 1 is the second channel, so the player must move to CH1002.
		shadowOf(channels).performItemClick(1);
		waitFor(() -> playing(player).contains("CH1002"));
	}

	@Test
	public void programmePanelPlaysALookBackGoesLiveAndBooks() throws Exception {
		LivePlayerActivity player = player("CH1001", "0");
		ListView rows = player.findViewById(R.id.listview);
		waitFor(() -> rows.getChildCount() > 0 && playing(player) != null);
		waitForReplies(); // the panel's later reload replaces the programmes whose booking a tap sets
		JSONArray programs = today("CH1001");
		int current = 0;
		// Steps past every programme that ended before now; current ends as the index of the one
		// airing.
		while (DateUtility.dealTimeToMillis(programs.getJSONObject(current).getString("endTime")) < System.currentTimeMillis()) {
			current++;
		}
		// With nothing ended yet there is no look-back row to tap, so the rest is skipped rather
		// than failed.
		Assume.assumeTrue("a programme has ended today", current > 0);
		// Row 0 has ended: tapping it switches to a shifted stream and puts its title in the top
		// bar.
		row(rows, 0).performClick();
		waitFor(() -> playing(player).contains("/media/shift/"));
		assertEquals(programs.getJSONObject(0).getString("eventName"), MediaControllerTop.titleView.getText().toString());
		// Tapping the airing programme returns to live, which puts the bar back at 1000.
		row(rows, current).performClick();
		assertEquals(1000, MediaController.mProgress.getProgress());

		Assume.assumeTrue("a programme starts later today", current + 1 < programs.size());
		// Booking needs a logged-in user; the programme after the current one is the nearest not
		// yet started.
		login(player);
		String next = programs.getJSONObject(current + 1).getString("programId");
		// The state button toggles: the first tap books, the second removes the booking, each
		// confirmed through the server.
		row(rows, current + 1).findViewById(R.id.epg_item_state).performClick();
		waitFor(() -> booked(next));
		row(rows, current + 1).findViewById(R.id.epg_item_state).performClick();
		waitFor(() -> !booked(next));

		// Books tomorrow's first CH1001 programme straight on the server, then opens the weekday
		// tab at index 8, whose list must mark it as booked; tapping its state button there must
		// cancel it, which also leaves the seed unchanged.
		String day = java.time.LocalDate.now().plusDays(1).toString();
		String booked = get("/msis/getChannelProgram?channelResourceCode=CH1001&beginTime=" + day + "+00%3A00%3A00&endTime=" + day + "+23%3A59%3A59")
				.getJSONArray("program").getJSONObject(0).getString("programId");
		get("/userCenter/addBook?userName=13800000001&programId=" + booked);
		((RadioGroup) player.findViewById(R.id.rg_weekdays)).getChildAt(8).performClick();
		waitFor(() -> Launch.texts(rows).contains("已预约"));
		row(rows, 0).findViewById(R.id.epg_item_state).performClick();
		waitFor(() -> !booked(booked));
	}

	/**
	 * Turns a list position into a child index, since only visible rows have child views; a
	 * position scrolled out of view gives null.
	 */
	private static View row(ListView rows, int position) {
		return rows.getChildAt(position - rows.getFirstVisiblePosition());
	}

	@Test
	public void timeShiftStripPlaysAnEarlierProgramme() throws Exception {
		LivePlayerActivity player = player("CH1001", "0");
		// The strip is filled from MediaControllerButtomLive.list; its first child is that list's
		// first programme, whose begin time the shifted path must match.
		waitFor(() -> playing(player) != null && MediaControllerButtomLive.ll_bottom.getChildCount() > 0);
		MediaControllerButtomLive.ll_bottom.getChildAt(0).performClick();
		waitFor(() -> playing(player).contains("/media/shift/"));
		assertShiftedTo(MediaControllerButtomLive.list.get(0).getBeginTime(), playing(player));
	}

	@Test
	public void channelGridUnderThePlayerSwitchesChannel() throws Exception {
		LivePlayerActivity player = player("CH1001", "0");
		GridView grid = player.findViewById(R.id.gv_channel);
		ListView rows = player.findViewById(R.id.listview);
		// Waits for a second grid cell, filled panel rows and a started stream, so every later tap
		// has a target.
		waitFor(() -> grid.getChildCount() > 1 && rows.getChildCount() > 0 && playing(player) != null);
		login(player);
		// The booking is on CH1002 while CH1001 is open, so after tab 8 is picked the panel must
		// not show a booked mark yet.
		String day = java.time.LocalDate.now().plusDays(1).toString();
		String booked = get("/msis/getChannelProgram?channelResourceCode=CH1002&beginTime=" + day + "+00%3A00%3A00&endTime=" + day + "+23%3A59%3A59")
				.getJSONArray("program").getJSONObject(0).getString("programId");
		get("/userCenter/addBook?userName=13800000001&programId=" + booked);
		((RadioGroup) player.findViewById(R.id.rg_weekdays)).getChildAt(8).performClick();
		waitForReplies();
		assertFalse(Launch.texts(rows).contains("已预约"));
		View second = grid.getChildAt(1);
		assertEquals("新闻频道", ((TextView) second.findViewById(R.id.live_item_text_tvtitle)).getText().toString());
		// Tapping the second cell must move the stream, the name label and the panel to CH1002.
		grid.performItemClick(second, 1, 1);
		waitFor(() -> playing(player).startsWith(PORTAL + "/media/live/CH1002/"));
		assertEquals("新闻频道", LivePlayerActivity.tv_name.getText().toString());
		// the programme panel shows the new channel's day with the user's bookings
		waitFor(() -> Launch.texts(rows).contains("已预约"));
		get("/userCenter/delBook?userName=13800000001&programId=" + booked);

		// Position 7 is a TV-only channel whose cell shows the live_item_bg overlay; handing that
		// cell back as the convert view for position 0 checks that reuse hides the overlay again.
		View tvOnly = grid.getAdapter().getView(7, null, grid);
		assertEquals(View.VISIBLE, tvOnly.findViewById(R.id.live_item_bg).getVisibility());
		assertEquals(View.GONE, grid.getAdapter().getView(0, tvOnly, grid).findViewById(R.id.live_item_bg).getVisibility());
		// Logged in but with no box bound, the to-TV button shows a dialog whose positive button
		// must open MyActivity.
		Session.getInstance().setLogined(true);
		Session.getInstance().setIsbind(false);
		second.findViewById(R.id.live_item_btn_toTV).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(MyActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}
}
