/*
 * Exercises the My screen's lists of play history, favourites and reservations against seeded
 * accounts. Each test logs in, opens the tab and waits until the adapter holds the expected number
 * of rows. It then checks the row texts, the intent a row click starts, and deleting in edit mode.
 * Rows come from calling the adapter's getView directly, so they are new views rather than the
 * ones on screen, and a click reaches only the listeners the adapter set on them. One test instead
 * destroys the screen while its request is out and only requires waitForReplies to complete.
 */
package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ListsTest extends AccountTest {
	@Test
	public void historyIsGroupedByDayResumesAndDeletes() throws Exception {
		// Logging in from MainActivity as USED gives an account with seeded play history, so the
		// history popup has rows in every day group.
		Activity main = Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		login(main, USED, PASS);
		// The history button opens a popup window. Its presence is polled because it may not exist
		// right after the click.
		main.findViewById(R.id.play_record).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Each day group is a separate ListView, so the first row name in each shows which day an
		// entry was sorted into.
		assertEquals("星河追光_01", name((ListView) popup.findViewById(R.id.list_today), 0));
		assertEquals("雪夜疾行_01", name((ListView) popup.findViewById(R.id.list_yestoday), 0));
		assertEquals("城南旧事录_02", name((ListView) popup.findViewById(R.id.list_longago), 0));
		// rl_more leaves the popup for the full history screen, which is reached through
		// Launch.next from the main activity.
		popup.findViewById(R.id.rl_more).performClick();
		Activity my = Launch.next(main);
		// The long-ago list having its single row is the signal that the history screen has
		// finished filling its groups.
		waitFor(() -> my.findViewById(R.id.list_longago) != null && ((ListView) my.findViewById(R.id.list_longago)).getCount() == 1);
		ListView today = (ListView) my.findViewById(R.id.list_today);
		// The progress label shows the saved bookmark in hours, minutes and seconds.
		assertEquals("已观看至01:02:05", text(row(today, 0), R.id.tv_progress));

		row(today, 0).performClick();
		Intent play = shadowOf(my).getNextStartedActivity();
		assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
		// The player receives the asset as a serializable inside the "bundle" extra. The test
		// checks both its resource code and its name against the row that was clicked.
		AssetList asset = (AssetList) play.getBundleExtra("bundle").getSerializable("assetlist");
		assertEquals("MV000101", asset.getResourceCode());
		assertEquals("星河追光", asset.getAssetName());
		assertEquals("播放记录", play.getStringExtra("lujing1"));

		// In edit mode tv_selall appears and a row click selects the row instead of playing it.
		// Deleting today's only entry must hide both today's header and today's list.
		my.findViewById(R.id.tv_edit).performClick();
		assertEquals(View.VISIBLE, my.findViewById(R.id.tv_selall).getVisibility());
		row(today, 0).performClick();
		my.findViewById(R.id.tv_del).performClick();
		waitFor(() -> my.findViewById(R.id.tv_today).getVisibility() == View.GONE && today.getVisibility() == View.GONE);
		// One more idle lets the remaining groups' visibility updates land before checking that
		// yesterday's list stayed visible.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, my.findViewById(R.id.list_yestoday).getVisibility());
		// Select-all followed by delete removes every group, and the empty view rl_nohas is then
		// shown.
		my.findViewById(R.id.tv_selall).performClick();
		my.findViewById(R.id.tv_del).performClick();
		waitFor(() -> my.findViewById(R.id.rl_nohas).getVisibility() == View.VISIBLE);
	}

	@Test
	public void historyRowSendsItsOwnEpisode() throws Exception {
		// Two bookmarks, one series episode and one movie, are added on the server before login so
		// that today's history holds both. They are deleted at the end so other tests see the seed
		// unchanged.
		fetch(CENTER + "addBookMark?userName=" + USER + "&resourceCode=TV000201&bookMark=5");
		fetch(CENTER + "addBookMark?userName=" + USER + "&resourceCode=MV000301&bookMark=5");
		MyActivity my = my();
		login(my, USER, PASS);
		// This writes the value 2 under the series name into preferences named after the user
		// code. The click on the series row must then pass that value as the "count" extra.
		my.getSharedPreferences(Session.getInstance().getUserCode(), 0).edit().putInt("大城小事1", 2).commit();
		tab(my, R.id.play_history);
		ListView today = (ListView) my.findViewById(R.id.list_today);
		// At least two rows are needed, which are the two bookmarks added above.
		waitFor(() -> today.getAdapter() != null && today.getCount() >= 2);
		// Row 1 is the series entry. Row 0, checked next, is the movie.
		View series = row(today, 1);
		assertEquals("开心小镇_01", name(today, 0));
		series.performClick();
		assertEquals(2, shadowOf(my).getNextStartedActivity().getIntExtra("count", 0));
		fetch(CENTER + "delBookMark?userName=" + USER + "&resourceCode=TV000201");
		fetch(CENTER + "delBookMark?userName=" + USER + "&resourceCode=MV000301");
	}

	@Test
	public void historyAnsweredAfterLeavingTheScreenIsDropped() throws Exception {
		// A controller is used so the activity can be paused, stopped and destroyed while the
		// history request is still out. The test only requires that waitForReplies completes
		// afterwards.
		ActivityController<MyActivity> c = Robolectric.buildActivity(MyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyActivity.class)).setup().visible();
		login(c.get(), USED, PASS);
		c.get().findViewById(R.id.play_history).performClick();
		// Running the pending transactions attaches the history fragment at once, so its request
		// is sent before the activity is torn down.
		c.get().getSupportFragmentManager().executePendingTransactions();
		c.pause().stop().destroy();
		waitForReplies();
	}

	/**
	 * A null convert view makes the adapter build a new row for position i each time.
	 */
	private static View row(AbsListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String name(AbsListView list, int i) {
		return text(row(list, i), R.id.tv_name);
	}

	@Test
	public void favouritesShowPlayAndDelete() throws Exception {
		MyActivity my = my();
		login(my, USED, PASS);
		tab(my, R.id.my_collection);
		waitFor(() -> my.findViewById(R.id.gv) != null && ((GridView) my.findViewById(R.id.gv)).getCount() == 2);
		GridView gv = (GridView) my.findViewById(R.id.gv);
		View first = row(gv, 0);
		assertEquals("开心小镇", text(first, R.id.tv_name));
		ImageView poster = (ImageView) first.findViewById(R.id.iv);
		// waitTicking lets Picasso's delayed delivery run. The poster counts as loaded once its
		// drawable is a PicassoDrawable.
		waitTicking(() -> poster.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

		first.performClick();
		Intent play = shadowOf(my).getNextStartedActivity();
		assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
		AssetList asset = (AssetList) play.getBundleExtra("bundle").getSerializable("assetlist");
		// The first favourite is a movie, and the player intent carries its code and name.
		assertEquals("MV000301", asset.getResourceCode());
		assertEquals("开心小镇", asset.getAssetName());
		assertEquals("我的收藏", play.getStringExtra("lujing1"));

		// `first` was built before edit mode was switched on. Its click still selects rather than
		// plays, which shows the adapter's listener checks the edit state when the click happens.
		my.findViewById(R.id.tv_edit).performClick();
		first.performClick();
		my.findViewById(R.id.tv_del).performClick();
		// After one deletion both the count and the remaining name are checked, so that deleting
		// the wrong item would fail.
		waitFor(() -> gv.getCount() == 1 && name(gv, 0).equals("大城小事"));
		my.findViewById(R.id.tv_selall).performClick();
		my.findViewById(R.id.tv_del).performClick();
		// co_rl_nohas is the favourites tab's empty view, separate from the history tab's
		// rl_nohas.
		waitFor(() -> my.findViewById(R.id.co_rl_nohas).getVisibility() == View.VISIBLE);
	}

	@Test
	public void reservationsShowTheirDayAndStateOpenAndDelete() throws Exception {
		MyActivity my = my();
		login(my, USED, PASS);
		tab(my, R.id.my_yuyue);
		// The seeded account has four reservations. rows() joins date, time, channel, programme
		// and state, so each assertion compares a whole row.
		waitFor(() -> my.findViewById(R.id.scList) != null && ((ListView) my.findViewById(R.id.scList)).getCount() == 4);
		ListView list = (ListView) my.findViewById(R.id.scList);
		// A reservation three days ahead is expected as a zero-padded month and day rather than a
		// relative day word. For example, a date of the fifth of March gives "03月05日".
		LocalDate later = LocalDate.now().plusDays(3);
		assertEquals("昨天 06:00 综合频道 早间新闻 回看", rows(list).get(0));
		// Today's row is matched by pattern, because its time and programme name are not fixed in
		// the expectation; only its shape and state are.
		assertTrue(rows(list).get(1).matches("今天 \\d\\d:\\d\\d 电影频道 \\S+ 直播中"));
		assertEquals("明天 19:30 新闻频道 黄金剧场 尚未开始", rows(list).get(2));
		assertEquals(String.format("%02d月%02d日 09:00 财经频道 上午剧场 尚未开始", later.getMonthValue(), later.getDayOfMonth()), rows(list).get(3));

		// Selecting the first row in edit mode and deleting it leaves three rows. Toggling edit
		// mode off again hides tv_del.
		my.findViewById(R.id.tv_edit).performClick();
		row(list, 0).performClick();
		my.findViewById(R.id.tv_del).performClick();
		waitFor(() -> list.getCount() == 3);
		my.findViewById(R.id.tv_edit).performClick();
		assertEquals(View.GONE, my.findViewById(R.id.tv_del).getVisibility());
		// Outside edit mode, the new first row is today's live entry. Clicking it starts the live
		// player with liveHuiKan "0" and finishes the My screen.
		row(list, 0).performClick();
		Intent live = shadowOf(my).getNextStartedActivity();
		assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("0", live.getStringExtra("liveHuiKan"));
		assertTrue(my.isFinishing());

		// One My screen is left in edit mode, then a second is opened. A row click on the second
		// must still start the live player rather than select the row.
		MyActivity left = my();
		tab(left, R.id.my_yuyue);
		left.findViewById(R.id.tv_edit).performClick();
		MyActivity back = my();
		tab(back, R.id.my_yuyue);
		ListView again = (ListView) back.findViewById(R.id.scList);
		waitFor(() -> again.getCount() == 3);
		row(again, 0).performClick();
		Intent replay = shadowOf(back).getNextStartedActivity();
		assertTrue(replay != null && replay.getComponent().getClassName().equals(LivePlayerActivity.class.getName()));
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// The five ids are the columns of one reservation row, read in this order.
		int[] ids = { R.id.tv_date, R.id.tv_time, R.id.channel_name, R.id.program_name, R.id.tv_state };
		for (int i = 0; i < list.getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			for (int id : ids)
				texts.add(text(row(list, i), id));
			// For example, a row with the fields 明天, 19:30, 新闻频道, 黄金剧场 and 尚未开始 becomes those five
			// strings separated by single spaces.
			out.add(String.join(" ", texts));
		}
		return out;
	}
}
