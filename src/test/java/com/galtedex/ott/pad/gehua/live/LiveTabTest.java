/*
 * Exercises the main screen's live tab: the channel grid with its type tabs, push buttons and
 * pull-to-refresh, the programme guide with its clock thread, and the favourite-channel list. Each
 * test opens the tab through liveTab, waits for the replies that fill it, and compares the screen
 * with what the test server returns for the same query. Server state a test changes (channel
 * names, the type list, guide listing, favourites) is set back afterwards, mostly in finally
 * blocks, so the tests stay independent of each other.
 */
package com.galtedex.ott.pad.gehua.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.live.LiveTimeListFragment;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.box.BoxRelay;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LiveTabTest extends LiveBase {

	@Test
	public void channelGridShowsChannelsAndOpensThePlayer() throws Exception {
		Activity main = liveTab();
		// The grid is inflated only after the tab loads, so it is looked up once it exists, and
		// its cells are read once the adapter has filled them.
		waitFor(() -> main.findViewById(R.id.live_list) != null);
		PullToRefreshGridView channels = main.findViewById(R.id.live_list);
		GridView grid = channels.getRefreshableView();
		waitFor(() -> grid.getChildCount() > 0);
		View first = grid.getChildAt(0);
		// The expected subtitle comes from the server's current-programme reply for channel 1001,
		// so the check holds at any time of day.
		String now = get("/msis/getChannelsCurrentPrograms?channelResourceCodes=1001").getJSONArray("channelPrograms")
				.getJSONObject(0).getJSONObject("currentProgram").getString("eventName");
		assertEquals("综合频道", ((TextView) first.findViewById(R.id.live_item_text_tvtitle)).getText().toString());
		assertEquals(now, ((TextView) first.findViewById(R.id.live_item_text_time)).getText().toString());
		// The overlay is hidden on the first cell and shown on the fourth, a TV-only channel.
		assertEquals(View.GONE, first.findViewById(R.id.live_item_bg).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.live_item_bg).getVisibility());
		View live = main.findViewById(R.id.reirong_live);
		RadioGroup types = live.findViewById(R.id.rg_nav_content_live);
		assertEquals(Arrays.asList("新闻综合", "影视娱乐", "热门频道"), Launch.texts(types));
		types.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) live.findViewById(R.id.mViewPager_live)).getCurrentItem());

		// A cell tap starts the player for live, with Platform "0" and the ChannelInfo under
		// "assetlist" in the "bundle" extra.
		grid.performItemClick(first, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("0", intent.getStringExtra("Platform"));
		assertEquals("CH1001", ((ChannelInfo) intent.getBundleExtra("bundle").getSerializable("assetlist")).getAssetID());

		// The tv2 button sends a channel to the box: logged out it raises the login prompt, logged
		// in the second cell reaches the box as programNum=2, and the TV-only fourth cell only
		// shows a toast.
		Session.getInstance().setLogined(false);
		first.findViewById(R.id.tv2).performClick();
		assertTrue(Launch.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先登录"));
		login(main);
		grid.getChildAt(1).findViewById(R.id.tv2).performClick();
		waitFor(() -> BoxRelay.playing().contains("programNum=2"));
		grid.getChildAt(3).findViewById(R.id.tv2).performClick();
		assertEquals("移动尊享不支持推屏操作", ShadowToast.getTextOfLatestToast());

		// Renaming on the server and pulling to refresh proves the grid reloads; the name is then
		// put back and checked, so other tests see the seed.
		server.renameChannel("1001", "综合频道高清");
		Launch.pull(channels);
		waitFor(() -> Launch.texts(grid).contains("综合频道高清"));
		server.renameChannel("1001", "综合频道");
		Launch.pull(channels);
		waitFor(() -> Launch.texts(grid).contains("综合频道"));
	}

	@Test
	public void channelTabsFollowTheTypesListed() throws Exception {
		View three = liveTab().findViewById(R.id.reirong_live);
		waitFor(() -> three.findViewById(R.id.rg_nav_content_live) != null
				&& ((RadioGroup) three.findViewById(R.id.rg_nav_content_live)).getChildCount() == 3);
		// channelTypes returns the list it replaces, which the finally block restores.
		JSONArray types = server.channelTypes(new JSONArray());
		try {
			View none = liveTab().findViewById(R.id.reirong_live);
			waitFor(() -> none.findViewById(R.id.rg_nav_content_live) != null);
			// With no types, no tab will ever appear, so the test waits for all replies instead of
			// a tab count.
			waitForReplies();
			assertEquals(0, ((RadioGroup) none.findViewById(R.id.rg_nav_content_live)).getChildCount());
			server.channelTypes(new JSONArray(types.subList(0, 1)));
			View one = liveTab().findViewById(R.id.reirong_live);
			waitFor(() -> one.findViewById(R.id.rg_nav_content_live) != null
					&& ((RadioGroup) one.findViewById(R.id.rg_nav_content_live)).getChildCount() > 0);
			assertEquals(0, ((RadioGroup) one.findViewById(R.id.rg_nav_content_live)).getCheckedRadioButtonId());
			ViewPager pager = three.findViewById(R.id.mViewPager_live); // a screen opened earlier keeps its own tabs
			// Forcing a layout and waiting for it makes the earlier pager rebuild from its
			// adapter, which must still count the three types it was built with.
			pager.requestLayout();
			waitFor(() -> !pager.isLayoutRequested());
			assertEquals(3, pager.getAdapter().getCount());
		} finally {
			server.channelTypes(types);
		}
	}

	@Test
	public void guideOpensLookBackAndLiveAndBooksTheFuture() throws Exception {
		Activity main = liveTab();
		// time_layout opens the guide; each row is a channel and each block in a row is one of
		// today's programmes.
		main.findViewById(R.id.time_layout).performClick();
		waitFor(() -> main.findViewById(R.id.hlistview_scroll_list) != null
				&& ((ListView) main.findViewById(R.id.hlistview_scroll_list)).getChildCount() > 0);
		ListView rows = main.findViewById(R.id.hlistview_scroll_list);
		ViewGroup blocks = rows.getChildAt(0).findViewById(R.id.chscroll_linear);
		JSONArray programs = today("CH1001");
		// The first row is CH1001 and must have one block per programme in today's guide.
		assertEquals(programs.size(), blocks.getChildCount());
		int past = -1, current = -1, future = -1;
		long now = System.currentTimeMillis();
		for (int i = 0; i < programs.size(); i++) {
			long begin = DateUtility.dealTimeToMillis(programs.getJSONObject(i).getString("beginTime"));
			long end = DateUtility.dealTimeToMillis(programs.getJSONObject(i).getString("endTime"));
			// Blocks are 20 px per minute, each end floored to a whole minute: a 00:00 to 00:10
			// programme gives (10 − 0) × 20 = 200, and seconds within a minute never change the
			// width.
			assertEquals((end / 60000 - begin / 60000) * 20, ((TextView) ((ViewGroup) blocks.getChildAt(i)).getChildAt(0)).getMaxWidth());
			// past ends as the last ended programme, current as the one airing, future as the
			// first not yet begun.
			if (end < now) {
				past = i;
			} else if (begin <= now) {
				current = i;
			} else if (future < 0) {
				future = i;
			}
		}
		TextView currentName = (TextView) ((ViewGroup) blocks.getChildAt(current)).getChildAt(0);
		assertEquals(main.getResources().getColor(R.color.live_yellow), currentName.getCurrentTextColor());

		// The airing block opens live with no beginTime; an ended block opens look-back with its
		// own begin time.
		blocks.getChildAt(current).performClick();
		Intent live = shadowOf(main).getNextStartedActivity();
		assertEquals("0", live.getStringExtra("Platform"));
		assertEquals(null, live.getStringExtra("beginTime"));
		Assume.assumeTrue("a programme has ended today", past >= 0);
		blocks.getChildAt(past).performClick();
		Intent back = shadowOf(main).getNextStartedActivity();
		assertEquals("5", back.getStringExtra("Platform"));
		assertEquals(programs.getJSONObject(past).getString("beginTime"), back.getStringExtra("beginTime"));

		Assume.assumeTrue("a programme starts later today", future >= 0);
		login(main);
		// A future block needs a logged-in user and asks for confirmation before booking; the
		// second tap is checked only through the server's booking state.
		blocks.getChildAt(future).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		String id = programs.getJSONObject(future).getString("programId");
		waitFor(() -> booked(id));
		blocks.getChildAt(future).performClick();
		waitFor(() -> !booked(id));
	}

	@Test
	public void guideLeavesOutAChannelWithoutProgrammesAndReleasesItsRowsAndClock() throws Exception {
		// listGuide hides channel 1001's programmes on the server, so its row must be left out;
		// the finally block lists them again.
		server.listGuide("1001", false);
		try {
			// Clock threads still running from earlier screens are taken before the tab opens, so
			// only the new one is counted.
			Set<Thread> clocks = clocks();
			Activity main = liveTab();
			main.findViewById(R.id.time_layout).performClick();
			waitFor(() -> main.findViewById(R.id.hlistview_scroll_list) != null
					&& ((ListView) main.findViewById(R.id.hlistview_scroll_list)).getChildCount() > 1);
			ListView rows = main.findViewById(R.id.hlistview_scroll_list);
			List<String> shown = Launch.texts(rows);
			assertTrue(shown.toString(), shown.contains("新闻频道") && !shown.contains("综合频道"));

			// mHScrollViews is a static list of the rows' scroll views; rebinding the rows must
			// leave its size unchanged.
			List<?> synced = ReflectionHelpers.getStaticField(LiveTimeListFragment.class, "mHScrollViews");
			int built = synced.size();
			((BaseAdapter) rows.getAdapter()).notifyDataSetChanged(); // as the clock does every five minutes
			waitFor(() -> !rows.isLayoutRequested());
			assertEquals(built, synced.size());

			// Exactly one new clock thread must appear, and recreating the activity must end it.
			Set<Thread> clock = clocks();
			clock.removeAll(clocks);
			assertEquals(1, clock.size());
			main.recreate();
			waitFor(() -> !clock.iterator().next().isAlive());
		} finally {
			server.listGuide("1001", true);
		}
	}

	/** The threads that move the guide's now-line. */
	private static Set<Thread> clocks() {
		Set<Thread> out = new HashSet<>();
		// A thread counts when its live stack trace contains the text MyThreadTime.
		Thread.getAllStackTraces().forEach((t, stack) -> {
			if (Arrays.toString(stack).contains("MyThreadTime")) {
				out.add(t);
			}
		});
		return out;
	}

	@Test
	public void favouriteChannelsAreTickedAndToggled() throws Exception {
		Activity main = liveTab();
		// CH1002 is made a favourite on the server before the list opens, so its row must be
		// ticked and CH1001's unticked.
		login(main);
		get("/userCenter/addLiveFavorite?userName=13800000001&resourceCode=CH1002");
		main.findViewById(R.id.rl_addStyleChannel).performClick();
		ListView list = main.findViewById(R.id.channel_favorite);
		waitFor(() -> list.getChildCount() > 1);
		View first = list.getChildAt(0), second = list.getChildAt(1);
		assertEquals("综合频道", ((TextView) first.findViewById(R.id.channel_name)).getText().toString());
		assertEquals(R.drawable.checkbox_unselect_002x, shadowOf(((ImageView) first.findViewById(R.id.channel_select)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.checkbox_select2x, shadowOf(((ImageView) second.findViewById(R.id.channel_select)).getDrawable()).getCreatedFromResId());

		// A row tap flips its state: unticked CH1001 is added and ticked CH1002 removed, each
		// confirmed by toast and then by the server's list.
		first.performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		second.performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		String favourites = get("/userCenter/queryLiveFavorite?userName=13800000001").getString("favorite");
		assertTrue(favourites, favourites.contains("CH1001") && !favourites.contains("CH1002"));
		get("/userCenter/delLiveFavorite?userName=13800000001&resourceCode=CH1001");
	}
}
