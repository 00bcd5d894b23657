package com.galtedex.ott.pad.gehua.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import io.selvezo.player.widget.MediaController;
import io.selvezo.player.widget.MediaControllerButtomLive;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.box.BoxRelay;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PushTest extends BoxTest {

	@Test
	public void pushLiveFromItsPlayer() throws Exception {
		logIn(Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
		ChannelInfo channel = new ChannelInfo();
		channel.setChannelName("财经频道");
		channel.setChannelNumber("3");
		channel.setAssetID("CH1003");
		channel.setPlatform("0");
		Activity live = Launch.open(player(LivePlayerActivity.class, channel, "0"));
		// Progress 1000 means the player has reached the live edge before the push.
		waitFor(() -> progress() == 1000);
		push(live.findViewById(R.id.tv_tuiping));
		waitFor(() -> "飞入电视成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("ui://play.html?programNum=3&platform=0", BoxRelay.playing());
	}

	/** A look-back programme chosen in the live guide goes to the TV; pulling it back opens it as a recording. */
	@Test
	public void pushLookBackAndPullItBack() throws Exception {
		logIn(Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
		// The id is channel code 1002, today's date without dashes and slot 00; the asset is "PG"
		// plus that id, the form the pushed command carries.
		String day = LocalDate.now().toString(), id = "1002" + day.replace("-", "") + "00";
		Program program = new Program();
		program.setProgramId(id);
		program.setAssetID("PG" + id);
		program.setProviderID("DEMO01");
		program.setChannelID("1002");
		program.setEventName("整点新闻");
		program.setBeginTime(day + " 00:00:00");
		program.setEndTime(day + " 00:10:00");
		// The bottom bar's programme is a static field, so it is set before the player opens.
		MediaControllerButtomLive.program = program;
		ChannelInfo channel = new ChannelInfo();
		channel.setChannelName("新闻频道");
		channel.setChannelNumber("2");
		channel.setAssetID("CH1002");
		Intent intent = player(LivePlayerActivity.class, channel, "5");
		intent.putExtra("beginTime", program.getBeginTime());
		intent.putExtra("endTime", program.getEndTime());
		intent.putExtra("eventName", program.getEventName());
		Activity live = Launch.open(intent);
		// Progress 1 means look-back has loaded at the programme's start.
		waitFor(() -> progress() == 1);
		push(live.findViewById(R.id.tv_tuiping));
		waitFor(() -> "飞入电视成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("XornPvr://?providerID=DEMO01&providerAssetID=PG" + id + "&platform=0", BoxRelay.playing());

		// tv_laping pulls back: the live player finishes itself and starts the recording player.
		live.findViewById(R.id.tv_laping).performClick();
		assertTrue(live.isFinishing());
		waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
		Intent pulled = shadowOf(live).getNextStartedActivity();
		assertEquals("10", pulled.getStringExtra("Platform"));
		assertEquals(id, ((Program) pulled.getBundleExtra("bundle").getSerializable("program")).getProgramId());
	}

	@Test
	public void pushVodFromItsPlayer() throws Exception {
		AssetList asset = new AssetList();
		asset.setAssetID("ASMV000201");
		asset.setProviderID("DEMO01");
		asset.setResourceCode("MV000201");
		asset.setAssetName("雪夜疾行");
		asset.setType("0");
		asset.setPlatform("0");
		// Here the player opens first and the login runs from it; the pushed command carries
		// playCtrlCode 133, while the pull test's box-side command used 125.
		Activity vod = Launch.open(player(VodPlayerActivity.class, asset, "0"));
		logIn(vod);
		push(vod.findViewById(R.id.tv_tuiping));
		waitFor(() -> "飞入电视成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("XorVOD://?providerAssetID=ASMV000201&providerID=DEMO01&playCtrlCode=133&platform=0", BoxRelay.playing());
	}

	/** The live player's bar: 1000 at the live edge, less in look-back. */
	private static int progress() {
		// Gives -1 while the controller's bar does not exist yet, so waits can poll before the
		// player builds it.
		return MediaController.mProgress == null ? -1 : MediaController.mProgress.getProgress();
	}

	private static void push(android.view.View button) {
		// Clearing toasts first keeps a success toast from an earlier push from ending the wait.
		ShadowToast.reset();
		button.performClick();
	}

	/** The 推屏 button of the home list's row that shows the channel. */
	private static Intent player(Class<? extends Activity> player, java.io.Serializable item, String platform) {
		// Builds the start intent both players read: the item under "assetlist" in a "bundle"
		// extra, the Platform code, and LiveVod set to "1" for the live player and "0" otherwise.
		Bundle bundle = new Bundle();
		bundle.putSerializable("assetlist", item);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), player);
		intent.putExtra("bundle", bundle);
		intent.putExtra("Platform", platform);
		intent.putExtra("LiveVod", player == LivePlayerActivity.class ? "1" : "0");
		return intent;
	}
}
