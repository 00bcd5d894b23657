/*
 * Drives VodPlayerActivity under Robolectric against the PortalTest server and checks playback,
 * episode choice, resume, definition, favourites, sharing, history and pushing to the TV. The
 * player is opened with the same intent extras the VOD grid uses. Tests read it through static
 * fields (VodPlayerActivity.videoview_vod, MediaController.mProgress, MediaControllerTop.goodBtn),
 * so they always act on the player opened last. What plays is worked out from the last media path
 * the server was asked for together with the video view's playing state, and playback time is
 * moved on by idling the main looper. Each test starts logged out, so anything needing an account
 * goes through the login dialog.
 */
package com.galtedex.ott.pad.gehua.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.PortalTest;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.dialog.CustomDialog;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.padtotv.device.CloudDevice;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;

import io.selvezo.player.widget.MediaController;
import io.selvezo.player.widget.MediaControllerTop;
import io.selvezo.player.widget.VideoView;
import io.vov.vitamio.utils.VolumeUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.box.BoxRelay;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VodPlayerTest extends PortalTest {

	/**
	 * Session and CloudDevice are singletons that keep their state between tests; clearing the
	 * terminal also makes fillLogin's wait mean a fresh login. The favourite test calls this again
	 * midway to start its second half logged out.
	 */
	@Before
	public void loggedOut() {
		Session.getInstance().setLogined(false);
		Session.getInstance().setIsbind(false);
		Session.getInstance().setUserCode(null);
		Session.getInstance().setUserName(null);
		CloudDevice.getInstance().setTerminalInfo(null);
	}

	/** Opens the player as the VOD grid does for an asset of the catalogue. */
	static ActivityController<VodPlayerActivity> open(String code, String platform) {
		// Fetches the asset from the portal by resource code before it goes into the intent.
		AssetList asset = JsonAPI.getNumberSchool(fetch(InterfaceURL.SCHOOL_NUMBER_INIF + "?resourceCode=" + code)).getAssetInfo();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("assetlist", asset);
		intent.putExtra("bundle", bundle);
		intent.putExtra("LiveVod", "0");
		// Platform "1" gives the TV-only layout (poster shown, video view gone) and "0" plays on
		// the pad, as the tests below show.
		intent.putExtra("Platform", platform);
		intent.putExtra("lujing1", "点播");
		// setup() runs create, start and resume; returning the controller lets a test pause, stop
		// and destroy the player to leave it.
		return Robolectric.buildActivity(VodPlayerActivity.class, intent).setup().visible();
	}

	/** The media playing, as "ASTV000103/800.mp4", or "" while none plays. */
	static String playing() {
		if (server.media.isEmpty())
			return "";
		// The last requested path counts as current; +5 skips "/vod/", so
		// ".../vod/ASTV000103/800.mp4" gives "ASTV000103/800.mp4".
		String path = server.media.get(server.media.size() - 1);
		// A video that was requested but is paused or not yet started yields "", so waitPlaying
		// needs both the request and playback.
		return VodPlayerActivity.videoview_vod.isPlaying() ? path.substring(path.indexOf("/vod/") + 5) : "";
	}

	static void waitPlaying(String media) {
		waitFor(() -> media.equals(playing()));
	}

	/** Lets playing time pass, a minute at a time, until the given media plays. */
	static void playUntil(String media) {
		waitFor(() -> {
			// Minute steps let an episode run to its end and the next one begin within a few
			// polls.
			ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
			return media.equals(playing());
		});
	}

	/** Lets playing time pass until the position reaches the given seconds; a new path starts again from its own. */
	static void playTo(int seconds) {
		waitFor(() -> {
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
			// Positions are in milliseconds: playTo(90) waits for 90000.
			return VodPlayerActivity.videoview_vod.getCurrentPosition() >= seconds * 1000L;
		});
	}

	/** Answers the "请先登录" dialog on screen and logs in through the login dialog. */
	static void logIn() {
		// Assumes the newest dialog is the login prompt raised by the step before.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		fillLogin();
	}

	static void fillLogin() {
		sendLogin("13800000001", "123456");
		// Waits until CloudDevice has a terminal, which loggedOut cleared, so the wait ends only
		// after this login has gone through.
		waitFor(() -> CloudDevice.getInstance().getTerminalInfo() != null);
	}

	static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the latest toast keeps a repeated text from matching the old one: the share
		// test expects "分享成功" twice, and without the reset the second wait would pass at once.
		ShadowToast.reset();
	}

	static View popup() {
		// Needs a popup to have been shown; with none the shadow returns null and this throws.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static String text(VodPlayerActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Shows the controller bar and returns its definition button. */
	static TextView definitionButton() {
		long now = SystemClock.uptimeMillis();
		// A touch down at (1,1) on the video view brings up the controller bar; the definition
		// button is then found from the root of its static progress bar.
		VodPlayerActivity.videoview_vod.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		return (TextView) MediaController.mProgress.getRootView().findViewById(R.id.mediacontroller_definition);
	}

	/** Opens the button's definition list and picks one. */
	static void switchDefinition(TextView definition, int choice) {
		definition.performClick();
		ListView choices = (ListView) popup().findViewById(R.id.list_definition);
		// Lets pending main-thread work run so the list has its rows before getChildAt looks one
		// up.
		ShadowLooper.idleMainLooper();
		choices.performItemClick(choices.getChildAt(choice), choice, choice);
	}

	static void pick(GridView grid, int position) {
		ShadowLooper.idleMainLooper();
		// The position doubles as the item id.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void filmPlaysBesideItsIntroAndRecommendationsWhichOpenTheirOwnPlayer() {
		VodPlayerActivity a = open("MV000101", "0").get();
		waitPlaying("ASMV000101/800.mp4");
		assertEquals("星河追光", text(a, R.id.tv_name));
		assertEquals(2, a.getSupportFragmentManager().getFragments().size());
		assertEquals("李远", text(a, R.id.tv_daoyan));
		assertEquals("王川,陈青", text(a, R.id.tv_zhuyan));
		a.findViewById(R.id.iv_more).performClick();
		assertTrue(a.findViewById(R.id.tv_jianjie).isShown());
		assertEquals("一名年轻的飞行员在星际航线上追寻失踪的父亲。", text(a, R.id.tv_jianjie));
		GridView recommended = (GridView) a.findViewById(R.id.gv_program_vod);
		waitFor(() -> recommended.getAdapter() != null);
		assertEquals(12, recommended.getAdapter().getCount());
		pick(recommended, 1);
		// Picking a recommendation starts a new player for that asset, keeping Platform "0", and
		// finishes this one rather than swapping the asset in place.
		Intent next = shadowOf(a).getNextStartedActivity();
		AssetList other = (AssetList) next.getBundleExtra("bundle").getSerializable("assetlist");
		assertEquals("开心小镇", other.getAssetName());
		assertEquals("0", next.getStringExtra("Platform"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void seriesPlaysTheChosenEpisodeAndThenTheNext() {
		VodPlayerActivity a = open("TV0001", "0").get();
		waitPlaying("ASTV000101/800.mp4");
		// The opening title carries a trailing "..." that the title after an episode tap does not.
		assertEquals("城南旧事录_01...", text(a, R.id.tv_name));
		GridView episodes = (GridView) a.findViewById(R.id.gv_count);
		assertEquals(4, episodes.getAdapter().getCount());
		// Positions are zero-based: 2 is episode 03.
		pick(episodes, 2);
		waitPlaying("ASTV000103/800.mp4");
		assertEquals("城南旧事录_03", text(a, R.id.tv_name));
		// Choice 1 is the 1500 rendition, in place of the 800 one.
		switchDefinition(definitionButton(), 1);
		waitPlaying("ASTV000103/1500.mp4");
		// The next episode starts again at 800, not at the 1500 just chosen.
		playUntil("ASTV000104/800.mp4");

		// The live button opens the episode popup; its position 0 is episode 01.
		VodPlayerActivity.videoview_vod.liveBtn().performClick();
		pick((GridView) popup().findViewById(R.id.gv_pop), 0);
		waitPlaying("ASTV000101/800.mp4");
		assertEquals("城南旧事录_01", text(a, R.id.tv_name));
	}

	@Test
	public void popupChoosesAnEpisodeWhileTheLastChosenIsOutOfItsView() {
		VodPlayerActivity a = open("TV0006", "0").get();
		waitPlaying("ASTV000601/800.mp4");
		// Position 98 is episode 99, far from the start of the popup list, where position 1 must
		// then still resolve to episode 02.
		pick((GridView) a.findViewById(R.id.gv_count), 98);
		waitPlaying("ASTV000699/800.mp4");
		VodPlayerActivity.videoview_vod.liveBtn().performClick();
		pick((GridView) popup().findViewById(R.id.gv_pop), 1);
		waitPlaying("ASTV000602/800.mp4");
		assertEquals("山河故人行_02", text(a, R.id.tv_name));
	}

	@Test
	public void leavingKeepsThePositionAndEpisodeForTheNextOpenOfThatAsset() {
		ActivityController<VodPlayerActivity> film = open("MV000201", "0");
		waitPlaying("ASMV000201/800.mp4");
		playTo(90);
		// Leaves the player through pause, stop and destroy; the reopened film must resume from at
		// least 90 s.
		film.pause().stop().destroy();
		open("MV000201", "0");
		waitPlaying("ASMV000201/800.mp4");
		assertTrue(VodPlayerActivity.videoview_vod.getCurrentPosition() >= 90000);

		ActivityController<VodPlayerActivity> series = open("TV0005", "0");
		waitPlaying("ASTV000501/800.mp4");
		VodPlayerActivity.videoview_vod.liveBtn().performClick();
		pick((GridView) popup().findViewById(R.id.gv_pop), 1);
		waitPlaying("ASTV000502/800.mp4");
		playTo(60);
		series.pause().stop().destroy();
		VodPlayerActivity again = open("TV0005", "0").get();
		waitPlaying("ASTV000502/800.mp4");
		waitFor(() -> VodPlayerActivity.videoview_vod.getCurrentPosition() >= 60000);
		// The reopened series comes back on the episode last watched, at its saved position.
		assertEquals("Office Days_02...", text(again, R.id.tv_name));
		VodPlayerActivity.videoview_vod.liveBtn().performClick();
		pick((GridView) popup().findViewById(R.id.gv_pop), 2);
		waitPlaying("ASTV000503/800.mp4");
		// The saved position belongs to episode 02 only, so episode 03 starts under 60 s.
		assertTrue(VodPlayerActivity.videoview_vod.getCurrentPosition() < 60000);

		// Another series still opens on its first episode, so the saved episode is kept per asset.
		open("TV0001", "0");
		waitPlaying("ASTV000101/800.mp4");
	}

	@Test
	public void tvOnlyAssetsShowTheirPosterWhichPushesToTheTvOnceLoggedIn() {
		VodPlayerActivity film = open("MV000401", "1").get();
		View poster = film.findViewById(R.id.imageview_vod);
		assertEquals(View.VISIBLE, poster.getVisibility());
		assertEquals(View.GONE, film.findViewById(R.id.videoview_vod).getVisibility());
		// Logged out, the first tap brings up the login prompt; the second, after logging in,
		// pushes the asset to the box.
		poster.performClick();
		logIn();
		poster.performClick();
		waitFor(() -> BoxRelay.playing().contains("providerAssetID=ASMV000401"));
		// The pad itself never requested this media.
		assertFalse(server.media.toString().contains("ASMV000401"));
		waitForReplies();

		MediaControllerTop.titleView = null; // the series' own player sets the title an episode tap writes
		VodPlayerActivity series = open("TV0007", "1").get();
		waitForReplies();
		GridView episodes = (GridView) series.findViewById(R.id.gv_count);
		assertEquals(2, episodes.getAdapter().getCount());
		assertEquals("宫墙旧梦_01...", text(series, R.id.tv_name));
		pick(episodes, 1);
		series.findViewById(R.id.imageview_vod).performClick();
		waitFor(() -> BoxRelay.playing().contains("providerAssetID=ASTV000701"));
		// The pad requested none of this series' media either.
		assertFalse(server.media.toString().contains("ASTV0007"));
	}

	@Test
	public void controlsPauseSeekChangeVolumeSwitchScreenAndLock() {
		VodPlayerActivity a = open("MV000301", "0").get();
		waitPlaying("ASMV000301/800.mp4");
		VideoView video = VodPlayerActivity.videoview_vod;
		long now = SystemClock.uptimeMillis();
		// The touch shows the controller bar, whose views are reached from the static progress
		// bar.
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ShadowLooper.idleMainLooper();
		View bar = MediaController.mProgress.getRootView();
		bar.findViewById(R.id.mediacontroller_play_pause).performClick();
		assertFalse(video.isPlaying());
		bar.findViewById(R.id.mediacontroller_play_pause).performClick();
		assertTrue(video.isPlaying());

		SeekBar seek = (SeekBar) bar.findViewById(R.id.mediacontroller_seekbar);
		// setProgress alone reports a change not made by the user, and the tracking callbacks fire
		// only for real touches, so they are called by hand around it the way a drag would.
		SeekBar.OnSeekBarChangeListener seeking = shadowOf(seek).getOnSeekBarChangeListener();
		seeking.onStartTrackingTouch(seek);
		seek.setProgress(500);
		seeking.onStopTrackingTouch(seek);
		// Compared in whole seconds, so any position from 2700000 to 2700999 ms passes.
		assertEquals(2700, video.getCurrentPosition() / 1000);

		bar.findViewById(R.id.mediacontroller_volume_btn).performClick();
		VolumeUtils volume = new VolumeUtils(a);
		// Volume is forced to 0 first, so the check shows that the touch on the volume bar changed
		// it.
		volume.setVolume(0);
		popup().findViewById(R.id.mediacontroller_volume_seekbar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(volume.getMaxVolume(), volume.getCurVolume());

		bar.findViewById(R.id.mediacontroller_switchscreen).performClick();
		// Full screen: the video fills its parent and the guide view appears.
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
		assertEquals(View.VISIBLE, a.findViewById(R.id.vod_guide).getVisibility());
		video.getLockscreenBtn().performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, a.getRequestedOrientation());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// At mdpi one dp is one pixel, so a width under 1280 means back left full screen instead
		// of closing the activity.
		assertTrue(video.getLayoutParams().width < 1280);
		assertFalse(a.isFinishing());
	}

	@Test
	public void definitionSwitchPlaysTheChosenBitrateFromThePosition() {
		open("MV000301", "0");
		waitPlaying("ASMV000301/800.mp4");
		VideoView video = VodPlayerActivity.videoview_vod;
		playTo(600);
		TextView definition = definitionButton();
		assertEquals("标清", definition.getText().toString());
		long pos = video.getCurrentPosition();
		switchDefinition(definition, 1);
		waitPlaying("ASMV000301/1500.mp4");
		assertEquals("高清", definition.getText().toString());
		// The new rendition starts where the old one was, to the second.
		assertEquals(pos / 1000, video.getCurrentPosition() / 1000);
	}

	@Test
	public void favouriteAsksToLogInThenAddsOnceAndSaysSoAfterwards() {
		VodPlayerActivity a = open("MV000501", "0").get();
		waitPlaying("ASMV000501/800.mp4");
		a.findViewById(R.id.iv_collect).performClick();
		// Waits for the login prompt, which may come up after the tap returns.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		logIn();
		a.findViewById(R.id.iv_collect).performClick();
		toast("收藏成功");
		a.findViewById(R.id.iv_collect).performClick();
		// A second tap on the same asset says it is already a favourite instead of adding it
		// again.
		toast("已收藏");

		loggedOut();
		VodPlayerActivity z = open("ZY000301", "0").get();
		waitPlaying("ASZY000301/800.mp4");
		// Logged out, tv_tuiping raises the login prompt answered next.
		z.findViewById(R.id.tv_tuiping).performClick();
		logIn();
		// goodBtn is static, so this is the button of the newest player, z.
		MediaControllerTop.goodBtn.performClick();
		toast("收藏成功");
		// Both favourites stay on the server after the mid-test logout, under the account
		// fillLogin uses.
		String favourites = fetch(InterfaceURL.USER_COLLECTION_LIST + "?userName=13800000001");
		assertTrue(favourites.contains("MV000501") && favourites.contains("ZY000301"));
	}

	@Test
	public void shareFromTheBarOrFullScreenReportsTheResult() {
		VodPlayerActivity a = open("SE000101", "0").get();
		waitPlaying("ASSE000101/800.mp4");
		a.findViewById(R.id.iv_share).performClick();
		pick((GridView) popup().findViewById(R.id.share_gridview), 0);
		toast("分享成功");
		VodPlayerActivity.videoview_vod.getShareBtn().performClick();
		// The same share list is reached from the full-screen share button; position 2 is another
		// target.
		pick((GridView) popup().findViewById(R.id.share_gridview), 2);
		toast("分享成功");
	}

	@Test
	public void leavingThePlayerAddsItToThePlayHistory() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// Logged out, the play-record button raises the login prompt; answering it leaves the
		// session logged in for the player.
		main.findViewById(R.id.play_record).performClick();
		logIn();
		ActivityController<VodPlayerActivity> c = open("ZY000101", "0");
		waitPlaying("ASZY000101/800.mp4");
		playTo(300);
		// Pause and stop are enough to report history; the activity is not destroyed.
		c.pause().stop();
		waitFor(() -> fetch(InterfaceURL.USER_HISTORY_LIST + "?userName=13800000001").contains("ZY000101"));
		JSONObject mark = JSON.parseObject(fetch(InterfaceURL.USER_HISTORY_LIST + "?userName=13800000001")).getJSONArray("bookMark").getJSONObject(0);
		// The bookmark is in seconds: the 300 s played.
		assertEquals(300, mark.getIntValue("bookMark"));
		main.findViewById(R.id.play_record).performClick();
		// The history popup, opened again once logged in, lists the episode title.
		waitFor(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null
				&& Launch.texts(popup()).contains("周末大冒险_01"));
	}
}
