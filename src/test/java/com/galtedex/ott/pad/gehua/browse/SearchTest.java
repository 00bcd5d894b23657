/*
 * Tests SearchActivity as reached from the main screen's search field. It covers the hot words
 * (gv1), history (gv2) and results (gv3), keyword entry by the enter key, and clearing the text
 * and the history. It also checks the path extra each kind of search puts on the player intent.
 * History outlives the activity, so the first test opens a new SearchActivity to read it back. The
 * second test empties history with clear_his and checks the preference set "name".
 */
package com.galtedex.ott.pad.gehua.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.SearchActivity;
import com.galtedex.ott.pad.gehua.view.adapter.SearchAdapter;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SearchTest extends BrowseTest {

	/** SearchActivity as the main screen's search field opens it, with its hot words loaded. */
	private static Activity search() throws Exception {
		Activity main = main();
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on et_search is what opens search; Launch.next then returns the
		// activity started.
		main.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Activity search = Launch.next(main);
		assertEquals(SearchActivity.class, search.getClass());
		waitFor(() -> ((GridView) search.findViewById(R.id.gv1)).getAdapter() != null);
		return search;
	}

	private static void enter(Activity search, String text) {
		EditText field = (EditText) search.findViewById(R.id.et_sousuo);
		// Makes the field the activity's current focus, then fills it and sends only a key-down
		// ENTER, with no key-up.
		shadowOf(search).setCurrentFocus(field);
		field.setText(text);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void hotWordSearchesIsKeptInHistoryAndOpensAResult() throws Exception {
		Activity search = search();
		GridView hot = (GridView) search.findViewById(R.id.gv1);
		GridView history = (GridView) search.findViewById(R.id.gv2);
		GridView results = (GridView) search.findViewById(R.id.gv3);
		assertEquals(Arrays.asList("星河", "长安", "冒险", "小熊", "城"), items(hot));
		// The no-history hint his_nohas is shown while history is empty.
		assertTrue(search.findViewById(R.id.his_nohas).isShown());

		// Tapping hot word 1 fills the field, adds the word to history, hides the hint and runs
		// the search, which has one match.
		tap(hot, 1);
		assertEquals(Collections.singletonList("长安"), items(history));
		assertEquals(View.GONE, search.findViewById(R.id.his_nohas).getVisibility());
		assertEquals("长安", ((EditText) search.findViewById(R.id.et_sousuo)).getText().toString());
		waitFor(() -> items(results).equals(Collections.singletonList("长安月明")));
		assertTrue(results.isShown());
		tap(results, 0);
		Intent vod = started(search);
		assertEquals(VodPlayerActivity.class.getName(), vod.getComponent().getClassName());
		AssetList asset = (AssetList) vod.getBundleExtra("bundle").getSerializable("assetlist");
		assertEquals("TV0003", asset.getResourceCode());
		assertEquals("长安月明", asset.getAssetName());
		// lujing2 marks a result reached from a hot word; a result reached from history gets
		// "历史搜索" instead.
		assertEquals("热门搜索", vod.getStringExtra("lujing2"));

		// A new SearchActivity still lists the word, so history is stored beyond the activity that
		// added it.
		Activity again = Launch.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		GridView kept = (GridView) again.findViewById(R.id.gv2);
		assertEquals(Collections.singletonList("长安"), items(kept));
		tap(kept, 0);
		GridView found = (GridView) again.findViewById(R.id.gv3);
		waitFor(() -> items(found).equals(Collections.singletonList("长安月明")));
		tap(found, 0);
		assertEquals("历史搜索", started(again).getStringExtra("lujing2"));
	}

	@Test
	public void keywordSearchShowsMatchesOrNothingAndClearsTextAndHistory() throws Exception {
		Activity search = search();
		GridView results = (GridView) search.findViewById(R.id.gv3);
		enter(search, "城");
		// The keyword matches two titles, in this order.
		waitFor(() -> items(results).equals(Arrays.asList("城南旧事录", "大城小事")));
		View row = results.getAdapter().getView(0, null, results);
		ImageView poster = (ImageView) row.findViewById(R.id.asset_postor);
		waitFor(() -> poster.getDrawable() != null);
		// The shown row is bound again as convertView to a result with an empty posters list, and
		// the poster must be cleared.
		new SearchAdapter(search, JsonAPI.getSearchjieList("{\"datas\":[{\"resourceName\":\"城\",\"posters\":[]}]}").getDatas()).getView(0, row, results);
		assertNull(poster.getDrawable());
		// While results show, the dajia section is hidden; a typed search leaves history empty,
		// unlike a hot-word tap.
		assertFalse(search.findViewById(R.id.dajia).isShown());
		assertTrue(items((GridView) search.findViewById(R.id.gv2)).isEmpty());

		enter(search, "火星");
		// A keyword with no match gives only the toast.
		waitFor(() -> "查询无内容".equals(ShadowToast.getTextOfLatestToast()));
		search.findViewById(R.id.iv_clear).performClick();
		assertEquals("", ((EditText) search.findViewById(R.id.et_sousuo)).getText().toString());
		// Cancel hides the results and shows dajia again.
		search.findViewById(R.id.tv_cancel).performClick();
		assertFalse(results.isShown());
		assertTrue(search.findViewById(R.id.dajia).isShown());

		tap((GridView) search.findViewById(R.id.gv1), 0);
		assertEquals(View.GONE, search.findViewById(R.id.his_nohas).getVisibility());
		search.findViewById(R.id.clear_his).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.his_nohas).getVisibility());
		assertTrue(items((GridView) search.findViewById(R.id.gv2)).isEmpty());
		// The preference set must exist and be empty; a missing set would return null and make
		// isEmpty throw.
		assertTrue(search.getSharedPreferences("test", 0).getStringSet("name", null).isEmpty());
	}
}
