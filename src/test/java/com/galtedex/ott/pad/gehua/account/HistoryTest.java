package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HistoryTest extends AccountTest {

	@Test
	public void historyIsGroupedByDayResumesAndDeletes() throws Exception {
		Activity main = Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		login(main, USED, PASS);
		main.findViewById(R.id.play_record).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("星河追光_01", name((ListView) popup.findViewById(R.id.list_today), 0));
		assertEquals("雪夜疾行_01", name((ListView) popup.findViewById(R.id.list_yestoday), 0));
		assertEquals("城南旧事录_02", name((ListView) popup.findViewById(R.id.list_longago), 0));
		popup.findViewById(R.id.rl_more).performClick();
		Activity my = Launch.next(main);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		waitFor(() -> ((ListView) my.findViewById(R.id.list_longago)).getCount() == 1);
		ListView today = (ListView) my.findViewById(R.id.list_today);
		assertEquals("星河追光_01", name(today, 0));
		assertEquals("已观看至01:02:05", ((TextView) row(today, 0).findViewById(R.id.tv_progress)).getText().toString());
		assertEquals("雪夜疾行_01", name((ListView) my.findViewById(R.id.list_yestoday), 0));

		row(today, 0).performClick();
		Intent play = shadowOf(my).getNextStartedActivity();
		assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
		AssetList asset = (AssetList) play.getBundleExtra("bundle").getSerializable("assetlist");
		assertEquals("MV000101", asset.getResourceCode());
		assertEquals("星河追光", asset.getAssetName());
		assertEquals("播放记录", play.getStringExtra("lujing1"));

		my.findViewById(R.id.tv_edit).performClick();
		assertEquals(View.VISIBLE, my.findViewById(R.id.tv_selall).getVisibility());
		row(today, 0).performClick();
		my.findViewById(R.id.tv_del).performClick();
		waitFor(() -> my.findViewById(R.id.list_today).getVisibility() != View.VISIBLE || today.getCount() == 0);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, my.findViewById(R.id.list_yestoday).getVisibility());
		my.findViewById(R.id.tv_selall).performClick();
		my.findViewById(R.id.tv_del).performClick();
		waitFor(() -> my.findViewById(R.id.rl_nohas).getVisibility() == View.VISIBLE);
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String name(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString();
	}
}
