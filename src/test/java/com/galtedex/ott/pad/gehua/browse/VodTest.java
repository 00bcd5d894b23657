/*
 * Tests the film tab, main tab 2, whose grid data_list_common loads twelve items a page. Scrolling
 * to the end fetches the next page, and scrolling past the last page shows an end toast. The
 * filter panel opened by text_shaixuan offers type, area and year groups that narrow the grid
 * together. A label shows each active choice, and tapping the label clears that choice only. One
 * test leaves the app while the filter replies are pending.
 */
package com.galtedex.ott.pad.gehua.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;

/** The film tab (catalogue 50042, 13 films in the seed). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VodTest extends BrowseTest {

	/**
	 * Returns the children's texts in order; each child must be a TextView.
	 */
	private static List<String> buttons(RadioGroup group) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++)
			out.add(((TextView) group.getChildAt(i)).getText().toString());
		return out;
	}

	/**
	 * Clicks every child whose text matches, and does nothing when none does.
	 */
	private static void choose(RadioGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++)
			if (((TextView) group.getChildAt(i)).getText().toString().equals(text))
				group.getChildAt(i).performClick();
	}

	/**
	 * Waits until the grid's items equal the names exactly, in order.
	 */
	private static void shows(GridView grid, String... names) {
		waitFor(() -> items(grid).equals(Arrays.asList(names)));
	}

	@Test
	public void gridPagesByTwelveAndOpensAnAsset() throws Exception {
		Activity main = main();
		View tab = tab(main, 2);
		GridView grid = (GridView) tab.findViewById(R.id.data_list_common);
		// The first page holds twelve films and the thirteenth comes on the second page, so item
		// 12 is the last film.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		scrollToEnd(grid);
		waitFor(() -> grid.getAdapter().getCount() == 13);
		assertEquals("Dawn Raid", items(grid).get(12));
		tap(grid, 12);
		Intent vod = started(main);
		assertEquals(VodPlayerActivity.class.getName(), vod.getComponent().getClassName());
		assertEquals("MV001301", ((AssetList) vod.getBundleExtra("bundle").getSerializable("assetlist")).getResourceCode());
		// columnID carries the catalogue id, and lujing1 the tab's name.
		assertEquals("50042", vod.getStringExtra("columnID"));
		assertEquals("电影", vod.getStringExtra("lujing1"));
	}

	@Test
	public void pagingStopsAtTheEndAndRestartsWithAFilter() throws Exception {
		View tab = tab(main(), 2);
		GridView grid = (GridView) tab.findViewById(R.id.data_list_common);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		scrollToEnd(grid);
		waitFor(() -> grid.getAdapter().getCount() == 13);
		// Another scroll at the end fetches nothing and shows the no-more-data toast. The toasts
		// are then reset, so the later count starts at zero.
		scrollToEnd(grid);
		assertEquals("无数据加载...", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		tab.findViewById(R.id.text_shaixuan).performClick();
		RadioGroup types = (RadioGroup) tab.findViewById(R.id.common_ui_group1);
		waitFor(() -> types.getChildCount() > 0);
		// Choosing a filter starts paging again from page one. The second page then loads with no
		// end toast, so the end state was cleared.
		choose(types, "全部");
		waitFor(() -> grid.getAdapter().getCount() == 12);
		scrollToEnd(grid);
		waitFor(() -> grid.getAdapter().getCount() == 13);
		assertTrue(ShadowToast.shownToastCount() == 0);
	}

	@Test
	public void filtersAnsweredAfterLeavingTheAppAreDropped() throws Exception {
		ActivityController<MainActivity> c = app();
		View tab = tab(c.get(), 2);
		waitForReplies();
		tab.findViewById(R.id.text_shaixuan).performClick();
		// Tears the app down while the filter options request is still out; the test passes if the
		// late reply throws nothing.
		c.pause().stop().destroy();
		waitForReplies();
	}

	@Test
	public void filtersNarrowTheGridAndLabelsClearThem() throws Exception {
		View tab = tab(main(), 2);
		GridView grid = (GridView) tab.findViewById(R.id.data_list_common);
		waitFor(() -> grid.getAdapter() != null);
		tab.findViewById(R.id.text_shaixuan).performClick();
		RadioGroup types = (RadioGroup) tab.findViewById(R.id.common_ui_group1);
		RadioGroup areas = (RadioGroup) tab.findViewById(R.id.common_ui_group2);
		RadioGroup years = (RadioGroup) tab.findViewById(R.id.common_ui_group3);
		waitFor(() -> years.getChildCount() > 0);
		assertEquals(Arrays.asList("全部", "动作", "喜剧", "爱情"), buttons(types));
		assertEquals(Arrays.asList("全部", "内地", "香港", "欧美", "日韩"), buttons(areas));
		assertEquals(Arrays.asList("全部", "2017", "2016", "2015", "2014"), buttons(years));

		// Area 香港 leaves two films, and the area label shows the choice.
		choose(areas, "香港");
		shows(grid, "雪夜疾行", "最后一局");
		TextView area = (TextView) tab.findViewById(R.id.text_diqu_radio_btn);
		assertTrue(area.isShown());
		assertEquals("香港", area.getText().toString());
		// Adding year 2016 narrows the grid to one film, so the filters combine.
		choose(years, "2016");
		shows(grid, "最后一局");
		// Tapping the area label clears only the area and hides its label; the grid returns to the
		// four 2016 films.
		area.performClick();
		assertFalse(area.isShown());
		shows(grid, "星河追光", "春风十里路", "夏日列车", "最后一局");
		choose(types, "喜剧");
		shows(grid, "夏日列车");
		assertEquals("喜剧", ((TextView) tab.findViewById(R.id.text_leixing_radio_btn)).getText().toString());
		// Year 全部 hides the year label and leaves the four comedies of any year.
		choose(years, "全部");
		assertFalse(tab.findViewById(R.id.text_nianfen_radio_btn).isShown());
		shows(grid, "开心小镇", "Lucky Tuesday", "夏日列车", "纸飞机");
		// Reopening the panel and choosing type 全部 clears the last filter, and the grid is back to
		// a full first page of twelve.
		tab.findViewById(R.id.text_shaixuan).performClick();
		waitForReplies();
		choose(types, "全部");
		waitFor(() -> grid.getAdapter().getCount() == 12);
	}
}
