/*
 * Checks pulling from the TV: once the box is told what it plays, the main screen's lapin_mian
 * button must open the matching player on the pad. Live channels open LivePlayerActivity with
 * Platform "0", VOD assets open VodPlayerActivity, and a recorded programme opens the live player
 * with Platform "10"; items that may play only on the TV give a toast and open nothing.
 */
package com.galtedex.ott.pad.gehua.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.Program;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PullTest extends BoxTest {

	@Test
	public void pullFromMainOpensWhatTheBoxPlays() throws Exception {
		Activity main = Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		logIn(main);

		boxPlays("ui://play.html?programNum=2&platform=0");
		Intent live = pull(main);
		assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("0", live.getStringExtra("Platform"));
		assertEquals("新闻频道", ((ChannelInfo) live.getBundleExtra("bundle").getSerializable("assetlist")).getChannelName());

		boxPlays("XorVOD://?providerAssetID=ASMV000101&providerID=DEMO01&playCtrlCode=125&platform=0");
		Intent vod = pull(main);
		assertEquals(VodPlayerActivity.class.getName(), vod.getComponent().getClassName());
		assertEquals("星河追光", ((AssetList) vod.getBundleExtra("bundle").getSerializable("assetlist")).getAssetName());

		// The id joins channel code 1003, today's date as yyyyMMdd and slot 00; the box names the
		// asset "PG" plus that id.
		String programId = "1003" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "00";
		boxPlays("XornPvr://?providerID=DEMO01&providerAssetID=PG" + programId + "&channel_name=x&platform=0");
		Intent pvr = pull(main);
		assertEquals(LivePlayerActivity.class.getName(), pvr.getComponent().getClassName());
		assertEquals("10", pvr.getStringExtra("Platform"));
		Bundle bundle = pvr.getBundleExtra("bundle");
		assertEquals(programId, ((Program) bundle.getSerializable("program")).getProgramId());
		assertEquals("财经频道", ((ChannelInfo) bundle.getSerializable("assetlist")).getChannelName());
		// Pulling must leave the main screen open.
		assertFalse(main.isFinishing());
	}

	@Test
	public void tvOnlyItemsStayOnTheTv() throws Exception {
		Activity main = Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		logIn(main);
		for (String cmd : new String[] { "ui://play.html?programNum=8&platform=0",
				"XorVOD://?providerAssetID=ASMV000401&providerID=DEMO01&playCtrlCode=125&platform=0" }) {
			boxPlays(cmd);
			// Toasts are cleared before each pull, so the second command cannot pass on the first
			// one's identical toast.
			ShadowToast.reset();
			main.findViewById(R.id.lapin_mian).performClick();
			waitFor(() -> "该节目只能在电视端观看".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(null, shadowOf(main).getNextStartedActivity());
		}
	}

	/**
	 * Taps pull and waits until a start is recorded; peek leaves it in place during the wait, and
	 * get consumes it so the next pull reads only its own start.
	 */
	private static Intent pull(Activity main) {
		main.findViewById(R.id.lapin_mian).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}
}
