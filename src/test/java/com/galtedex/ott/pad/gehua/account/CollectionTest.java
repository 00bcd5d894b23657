package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CollectionTest extends AccountTest {

	@Test
	public void favouritesShowPlayAndDelete() throws Exception {
		MyActivity my = my();
		login(my, USED, PASS);
		tab(my, R.id.my_collection);
		waitFor(() -> my.findViewById(R.id.gv) != null && ((GridView) my.findViewById(R.id.gv)).getCount() == 2);
		GridView gv = (GridView) my.findViewById(R.id.gv);
		View first = gv.getAdapter().getView(0, null, gv);
		assertEquals("开心小镇", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		ImageView poster = (ImageView) first.findViewById(R.id.iv);
		waitFor(() -> poster.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

		first.performClick();
		Intent play = shadowOf(my).getNextStartedActivity();
		assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("MV000301", ((AssetList) play.getBundleExtra("bundle").getSerializable("assetlist")).getResourceCode());
		assertEquals("我的收藏", play.getStringExtra("lujing1"));

		my.findViewById(R.id.tv_edit).performClick();
		first.performClick();
		my.findViewById(R.id.tv_del).performClick();
		waitFor(() -> gv.getCount() == 1 && ((TextView) gv.getAdapter().getView(0, null, gv).findViewById(R.id.tv_name)).getText().toString().equals("大城小事"));
		my.findViewById(R.id.tv_selall).performClick();
		my.findViewById(R.id.tv_del).performClick();
		waitFor(() -> my.findViewById(R.id.co_rl_nohas).getVisibility() == View.VISIBLE);
	}
}
