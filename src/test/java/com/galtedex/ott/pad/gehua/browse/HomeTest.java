/*
 * Checks MainActivity's home tab (tab 0) against the server seed. It covers the series, film and
 * variety grids, the hot-live grid and the carousel, pull-to-refresh, and the "more" tiles that
 * switch the main tab. It also checks the intents sent when an asset, a channel or a carousel page
 * is tapped. Each test opens its own activity through main() or app(). Tests that change the seed
 * with server.edit restore it in a finally block, so the tests after them see the usual data.
 */
package com.galtedex.ott.pad.gehua.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.alibaba.fastjson.JSONObject;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.adapter.MovieAdapter;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.fragment.HomeFragment;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeTest extends BrowseTest {

	private static GridView grid(View home, int id) {
		// Returns the grid only after its adapter is set, because the home grids get their
		// adapters only after the catalogue replies are in.
		GridView grid = (GridView) home.findViewById(id);
		waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	@Test
	public void rowsShowTheirCataloguesAssets() throws Exception {
		View home = tab(main(), 0);
		// The series row must show exactly these five titles, in seed order, while the film row
		// holds ten.
		assertEquals(Arrays.asList("城南旧事录", "大城小事", "长安月明", "青石巷", "Office Days"),
				items(grid(home, R.id.home_voddianshiju_Grid)));
		assertEquals(10, items(grid(home, R.id.home_voddianying_Grid)).size());
		assertEquals("星河追光", items(grid(home, R.id.home_voddianying_Grid)).get(0));
		assertEquals(Arrays.asList("周末大冒险", "田园一日", "厨房挑战赛", "夜话人生", "名人面对面"),
				items(grid(home, R.id.home_zongyi_list)));
		// Each of the three section containers must become shown; the lambda captures each id in
		// turn.
		for (int id : new int[] { R.id.linear1, R.id.linear2, R.id.linear3 })
			waitFor(() -> home.findViewById(id).isShown());
		GridView films = grid(home, R.id.home_voddianying_Grid);
		// Builds a fresh row for film 0 and waits for its poster to load.
		ImageView poster = (ImageView) films.getAdapter().getView(0, null, films).findViewById(R.id.asset_postor);
		waitFor(() -> poster.getDrawable() != null);
		List<AssetList> noPoster = JsonAPI.getVodList("{\"assetList\":[{\"assetName\":\"星河追光\",\"posterInfo\":[]}]}").getAssetList();
		// The same row, passed as convertView, is bound again to an asset whose posterInfo is
		// empty; the poster must then be cleared rather than keep the earlier image.
		new MovieAdapter(films.getContext(), noPoster).getView(0, poster.getRootView(), films);
		assertNull(poster.getDrawable());
	}

	@Test
	public void carouselAndHotLiveShowChannelsWithTheirCurrentProgramme() throws Exception {
		View home = tab(main(), 0);
		List<String> hot = items(grid(home, R.id.home_live_list));
		// Four hot channels, each row naming its channel in order and not showing the no-programme
		// text, so each has a current programme.
		assertEquals(4, hot.size());
		String[] names = { "电视剧频道", "少儿频道", "体育频道", "音乐频道" };
		for (int i = 0; i < 4; i++) {
			assertTrue(hot.get(i), hot.get(i).contains(names[i]));
			assertFalse(hot.get(i), hot.get(i).contains("暂无节目单"));
		}
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
		// The carousel has six pages and starts on page 1. The later wait for page 2 shows that it
		// steps forward on its own.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Only the pages the pager has created as children are checked, and each must have a
		// non-empty name.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			assertFalse(((TextView) page.findViewById(R.id.tv_name)).getText().toString().isEmpty());
		}
		ImageView poster = (ImageView) pager.getChildAt(1).findViewById(R.id.iv);
		waitFor(() -> poster.getDrawable() != null);
		waitFor(() -> pager.getCurrentItem() == 2);
	}

	/** Keeps the seed's first n channels, and no other, in the hot type 1013 that the home page lists. */
	private static void hot(JSONObject seed, int n) {
		// Rewrites the types string of the first eight channels: ",1013" is removed and then added
		// back only for indexes below n. E.g. with n = 2, "a,1013" stays "a,1013" on channel 0 but
		// becomes "a" on channel 5.
		for (int i = 0; i < 8; i++) {
			JSONObject c = seed.getJSONArray("channels").getJSONObject(i);
			c.put("types", c.getString("types").replace(",1013", "") + (i < n ? ",1013" : ""));
		}
	}

	@Test
	public void twoHotChannelsAndACatalogueOfRankTwoKeepTheCarouselAndHotLiveWhole() throws Exception {
		// the third home catalogue, 少儿 (rank 6), takes rank 2, the carousel's message code
		server.edit(seed -> {
			hot(seed, 2);
			seed.getJSONArray("catalogs").getJSONObject(2).put("rank", 2);
		});
		try {
			View home = tab(main(), 0);
			waitForReplies();
			// The carousel must keep its six pages, the hot grid must be empty and the scroll view
			// must still show; the page stays whole rather than breaking.
			assertEquals(6, ((ViewPager) home.findViewById(R.id.home_viewpager)).getAdapter().getCount());
			assertEquals(0, grid(home, R.id.home_live_list).getAdapter().getCount());
			assertTrue(home.findViewById(R.id.home_scrollView).isShown());
		} finally {
			server.edit(seed -> {
				// Restores all eight channels as hot and rank 6 on the third catalogue, whether or
				// not the asserts passed.
				hot(seed, 8);
				seed.getJSONArray("catalogs").getJSONObject(2).put("rank", 6);
			});
		}
	}

	/** The home carousel's stepping threads alive. */
	private static long carousels() {
		// Counts live threads whose stack has a frame in a nested class of HomeFragment (class
		// name starting with "HomeFragment$"). This is how the carousel's stepping threads are
		// recognised.
		return Thread.getAllStackTraces().values().stream()
				.filter(s -> Arrays.stream(s).anyMatch(f -> f.getClassName().startsWith(HomeFragment.class.getName() + "$"))).count();
	}

	@Test
	public void leavingWithinTwoSecondsOfAPullDropsTheReloadAndStopsTheCarousel() throws Exception {
		ActivityController<MainActivity> app = app();
		View home = tab(app.get(), 0);
		waitForReplies();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a carousel step still sliding would keep the pull's touches
		// The count taken before leaving is the baseline; the test ends only when exactly one such
		// thread has gone.
		long carousels = carousels();
		// Posted on the main looper so the teardown runs one second after the pull starts, inside
		// the two-second reload window.
		new Handler(Looper.getMainLooper()).postDelayed(() -> app.pause().stop().destroy(), 1000);
		Launch.pull(home.findViewById(R.id.refresh_root));
		waitFor(() -> carousels() == carousels - 1);
	}

	@Test
	public void pullingDownReloadsAndShowsTheLastRefreshTime() throws Exception {
		View home = tab(main(), 0);
		GridView series = grid(home, R.id.home_voddianshiju_Grid);
		waitForReplies(); // a first load still coming would add its carousel pages to the pull's
		View root = home.findViewById(R.id.refresh_root);
		TextView time = (TextView) home.findViewById(R.id.refresh_time);
		Launch.pull(root);
		// Right after the first pull the label shows only its prefix, with no time yet.
		assertEquals("上次刷新时间:", time.getText().toString());
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
		// The reload must leave five series and six carousel pages, not add to what the first load
		// had shown.
		waitFor(() -> series.getAdapter().getCount() == 5 && pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
		assertEquals(4, ((GridView) home.findViewById(R.id.home_live_list)).getAdapter().getCount());
		Launch.pull(root);
		// The second pull shows the first pull's time: a four-digit year, two-digit month and day,
		// and hh:mm:ss.
		assertTrue(time.getText().toString().matches("上次刷新时间:\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void moreTilesSwitchTheMainTab() throws Exception {
		Activity main = main();
		View home = tab(main, 0);
		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager_live);
		// Each pair is a tile id and the main pager index it must select. The ids are not in index
		// order, e.g. linear_item3 selects 2 and linear_item2 selects 3.
		int[][] tiles = { { R.id.linear_item, 1 }, { R.id.linear_item3, 2 }, { R.id.linear_item2, 3 }, { R.id.linear_item1, 4 } };
		for (int[] tile : tiles) {
			home.findViewById(tile[0]).performClick();
			assertEquals(tile[1], pager.getCurrentItem());
		}
	}

	@Test
	public void assetsAndChannelsOpenTheirPlayers() throws Exception {
		Activity main = main();
		View home = tab(main, 0);
		// Film 3 must open VodPlayerActivity with its asset in the bundle, Platform "1" and the
		// film catalogue's name as lujing2.
		tap(grid(home, R.id.home_voddianying_Grid), 3);
		Intent vod = started(main);
		assertEquals(VodPlayerActivity.class.getName(), vod.getComponent().getClassName());
		assertEquals("Lucky Tuesday", ((AssetList) vod.getBundleExtra("bundle").getSerializable("assetlist")).getAssetName());
		assertEquals("1", vod.getStringExtra("Platform"));
		assertEquals("电影", vod.getStringExtra("lujing2"));

		// Hot channel 2 must open LivePlayerActivity with that channel and LiveVod "0".
		tap(grid(home, R.id.home_live_list), 2);
		Intent live = started(main);
		assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("体育频道", ((ChannelInfo) live.getBundleExtra("bundle").getSerializable("assetlist")).getChannelName());
		assertEquals("0", live.getStringExtra("LiveVod"));
		assertEquals("热门直播", live.getStringExtra("lujing2"));

		View pager = home.findViewById(R.id.home_viewpager);
		// A down and an up at the same point 80 ms apart count as a tap, not a swipe. The pager's
		// page click then sends the current carousel page's channel with LiveVod "1".
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 200, 100, 0));
		Intent page = started(main);
		assertEquals("综合频道", ((ChannelInfo) page.getBundleExtra("bundle").getSerializable("assetlist")).getChannelName());
		assertEquals("1", page.getStringExtra("LiveVod"));
		assertEquals("大图推荐", page.getStringExtra("lujing2"));
	}
}
