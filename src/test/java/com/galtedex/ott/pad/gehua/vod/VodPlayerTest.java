package com.galtedex.ott.pad.gehua.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.PortalTest;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VodPlayerTest extends PortalTest {

	/** Opens the player as the VOD grid does for an asset of the catalogue, and waits for its first media. */
	static ActivityController<VodPlayerActivity> open(String code, String platform) throws Exception {
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		int opened = server.media.size();
		try (InputStream in = new URL(InterfaceURL.SCHOOL_NUMBER_INIF + "?resourceCode=" + code).openStream()) {
			AssetList asset = JsonAPI.getNumberSchool(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAssetInfo();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("assetlist", asset);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");
			intent.putExtra("Platform", platform);
			intent.putExtra("lujing1", "点播");
			ActivityController<VodPlayerActivity> c = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup().visible();
			waitFor(() -> server.media.size() > opened);
			return c;
		}
	}

	/** The media playing, as "ASTV000103/800.mp4", or "" while none plays. */
	static String playing() {
		String path = server.media.get(server.media.size() - 1);
		return VodPlayerActivity.videoview_vod.isPlaying() ? path.substring(path.indexOf("/vod/") + 5) : "";
	}

	static void waitPlaying(String media) {
		waitFor(() -> media.equals(playing()));
	}

	/** Lets playing time pass, a minute at a time, until the given media plays. */
	static void playUntil(String media) {
		waitFor(() -> {
			ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
			return media.equals(playing());
		});
	}

	static String text(VodPlayerActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void pick(GridView grid, int position) {
		ShadowLooper.idleMainLooper();
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void filmPlaysBesideItsIntroAndRecommendationsWhichOpenTheirOwnPlayer() throws Exception {
		VodPlayerActivity a = open("MV000101", "0").get();
		waitPlaying("ASMV000101/800.mp4");
		assertEquals("星河追光", text(a, R.id.tv_name));
		assertEquals(2, a.getSupportFragmentManager().getFragments().size());
		assertEquals("李远", text(a, R.id.tv_daoyan));
		assertEquals("王川,陈青", text(a, R.id.tv_zhuyan));
		GridView recommended = (GridView) a.findViewById(R.id.gv_program_vod);
		waitFor(() -> recommended.getAdapter() != null);
		assertEquals(5, recommended.getAdapter().getCount());
		pick(recommended, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		AssetList other = (AssetList) next.getBundleExtra("bundle").getSerializable("assetlist");
		assertEquals("开心小镇", other.getAssetName());
		assertEquals("0", next.getStringExtra("Platform"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void seriesPlaysTheChosenEpisodeAndThenTheNext() throws Exception {
		VodPlayerActivity a = open("TV0001", "0").get();
		waitPlaying("ASTV000101/800.mp4");
		assertEquals("城南旧事录_01...", text(a, R.id.tv_name));
		GridView episodes = (GridView) a.findViewById(R.id.gv_count);
		assertEquals(4, episodes.getAdapter().getCount());
		pick(episodes, 2);
		waitPlaying("ASTV000103/800.mp4");
		assertEquals("城南旧事录_03", text(a, R.id.tv_name));
		playUntil("ASTV000104/800.mp4");

		VodPlayerActivity.videoview_vod.liveBtn().performClick();
		GridView popup = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_pop);
		pick(popup, 0);
		waitPlaying("ASTV000101/800.mp4");
		assertEquals("城南旧事录_01", text(a, R.id.tv_name));
	}
}
