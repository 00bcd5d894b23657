/*
 * Drives the education tab, main tab 6. It checks the school RadioGroup built from the seed's
 * "dschool" list, and each school's grade and subject RadioGroups. It checks the course ListView,
 * whose texts change as grade and subject are chosen while a later page may still be loading.
 * Tapping a course must start VodPlayerActivity with the course's resource code and path extras.
 * Other tests check that two schools still start on the first, and that replies arriving after the
 * app is destroyed are absorbed; the test that edits the seed restores it in finally.
 */
package com.galtedex.ott.pad.gehua.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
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

import com.alibaba.fastjson.JSONObject;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.adapter.CourseVideoListAdapter;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.fragment.NumberSchoolFragment;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetListInfo;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;

/** The education tab: school tabs, two catalogue levels and the course list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SchoolTest extends BrowseTest {

	/**
	 * Returns the texts of a RadioGroup's children in order. Every child must be a TextView, which
	 * a RadioButton is.
	 */
	private static List<String> buttons(View root, int id) {
		RadioGroup group = (RadioGroup) root.findViewById(id);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++)
			out.add(((TextView) group.getChildAt(i)).getText().toString());
		return out;
	}

	@Test
	public void tabsLevelsAndCoursesOpenAPlayer() throws Exception {
		Activity main = main();
		View school = tab(main, 6);
		// Holds until three school buttons exist, by which time the inner pager's fragments are in
		// place.
		waitFor(() -> ((RadioGroup) school.findViewById(R.id.rg_nav_content)).getChildCount() == 3);
		assertEquals(Arrays.asList("小学课堂", "初中课堂", "高中课堂"), buttons(school, R.id.rg_nav_content));

		ViewPager pager = (ViewPager) school.findViewById(R.id.mViewPager);
		// The first school's fragment view, taken from NumberSchoolFragment's own pager adapter.
		View room = ((NumberSchoolFragment.TabFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
		ListView courses = (ListView) room.findViewById(R.id.course_video_list);
		waitFor(() -> items(courses).equals(Arrays.asList("拼音入门 主讲：张老师", "古诗两首 主讲：李老师")));
		assertEquals(Arrays.asList("一年级", "二年级"), buttons(room, R.id.fliter_second_catalog_group));
		assertEquals(Arrays.asList("语文", "数学"), buttons(room, R.id.fliter_third_catalog_group));
		waitForReplies();

		RadioGroup third = (RadioGroup) room.findViewById(R.id.fliter_third_catalog_group);
		scrollToEnd(courses); // 语文's page 2 is still to come when 数学 is chosen
		// Choosing the second subject while a page of the first is still pending must end with
		// only the second subject's two courses. The pending page must not add to that list, and
		// the empty-filter toast must not show.
		third.getChildAt(1).performClick();
		waitFor(() -> items(courses).equals(Arrays.asList("十以内加法 主讲：王老师", "认识图形 主讲：赵老师")));
		waitForReplies();
		assertEquals(Arrays.asList("十以内加法 主讲：王老师", "认识图形 主讲：赵老师"), items(courses));
		assertNotEquals("未找到筛选的节目", ShadowToast.getTextOfLatestToast());
		((RadioGroup) room.findViewById(R.id.fliter_second_catalog_group)).getChildAt(1).performClick();
		// A second grade reloads the list with that grade's courses.
		waitFor(() -> items(courses).equals(Arrays.asList("看图写话 主讲：孙老师", "识字游戏 主讲：周老师")));

		// Clicks the row view itself rather than using performItemClick, so the row's own click
		// listener sends the intent.
		courses.getAdapter().getView(1, null, courses).performClick();
		Intent vod = started(main);
		assertEquals(VodPlayerActivity.class.getName(), vod.getComponent().getClassName());
		assertEquals("ED000601", ((AssetList) vod.getBundleExtra("bundle").getSerializable("assetlist")).getResourceCode());
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_nav_content_live);
		// lujing1 must equal main tab 6's label, read from the strip rather than written here.
		assertEquals(((TextView) tabs.getChildAt(6)).getText().toString(), vod.getStringExtra("lujing1"));
		assertEquals("小学课堂", vod.getStringExtra("lujing2"));
		assertEquals("1", vod.getStringExtra("number"));

		AssetListInfo course = new AssetListInfo();
		course.setAssetName("识字游戏");
		// A list with null at position 0. The view built for the null item is passed back as
		// convertView for position 1 and must then show the course name.
		CourseVideoListAdapter withGap = new CourseVideoListAdapter(main, main, Arrays.asList(null, course), "", "");
		View gap = withGap.getView(0, null, courses);
		assertEquals("识字游戏", ((TextView) withGap.getView(1, gap, courses).findViewById(R.id.course_name)).getText().toString());
	}

	@Test
	public void twoSchoolTabsStartOnTheFirst() throws Exception {
		// A one-element array lets the lambda pass the removed school entry out to the finally
		// block. That block puts the entry back at index 0.
		JSONObject[] high = new JSONObject[1];
		server.edit(seed -> high[0] = (JSONObject) seed.getJSONObject("prams").getJSONArray("dschool").remove(0));
		try {
			View school = tab(main(), 6);
			waitFor(() -> ((RadioGroup) school.findViewById(R.id.rg_nav_content)).getChildCount() == 2);
			assertEquals(Arrays.asList("小学课堂", "初中课堂"), buttons(school, R.id.rg_nav_content));
			// With two schools the first button must start checked.
			assertTrue(((RadioButton) ((RadioGroup) school.findViewById(R.id.rg_nav_content)).getChildAt(0)).isChecked());
		} finally {
			server.edit(seed -> seed.getJSONObject("prams").getJSONArray("dschool").add(0, high[0]));
		}
	}

	@Test
	public void leavingWhileTheTabsOrAGradesSubjectsLoadDropsTheirReplies() throws Exception {
		// Round false leaves while the school tabs are loading. Round true waits for the replies
		// and picks the second grade, so its subjects are in flight when the app is torn down.
		for (boolean grade : new boolean[] { false, true }) {
			ActivityController<MainActivity> app = app();
			View school = tab(app.get(), 6);
			if (grade) {
				waitFor(() -> ((RadioGroup) school.findViewById(R.id.rg_nav_content)).getChildCount() == 3);
				ViewPager pager = (ViewPager) school.findViewById(R.id.mViewPager);
				View room = ((NumberSchoolFragment.TabFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
				waitForReplies();
				((RadioGroup) room.findViewById(R.id.fliter_second_catalog_group)).getChildAt(1).performClick();
			}
			app.pause().stop().destroy();
			// Lets late replies reach the destroyed activity; the round passes if nothing throws.
			waitForReplies();
		}
	}
}
