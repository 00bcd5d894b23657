/*
 * Drives the app from its launcher entry on a landscape 1280x800 tablet configuration against the
 * local portal server. On the first launch the app must go from the splash to the guide to the
 * main screen, with the navigation tabs filled in from the server, and a later launch must skip
 * the guide. A second test checks that leaving the splash early starts no activity.
 */
package com.galtedex.ott.pad.gehua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioGroup;

import com.galtedex.ott.pad.gehua.view.activity.GuideActivity;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.activity.WelcomeActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppStartTest extends PortalTest {

	@Test
	public void launcherLeadsThroughTheGuideToTheCatalogueTabsAndNextTimeStraightToThem() throws Exception {
		Activity splash = Launch.launcher();
		assertEquals(WelcomeActivity.class, splash.getClass());
		Activity guide = Launch.next(splash);
		assertEquals(GuideActivity.class, guide.getClass());
		guide.findViewById(R.id.toNext).performClick();
		Activity main = Launch.next(guide);
		assertEquals(MainActivity.class, main.getClass());
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_nav_content_live);
		// The tabs arrive from a server reply on a background thread, so the looper runs until at
		// least one tab is added.
		waitFor(() -> tabs.getChildCount() > 0);
		List<String> shown = Launch.texts(tabs);
		assertEquals(Arrays.asList("首页", "直播|回看", "电影", "电视剧", "综艺", "少儿"), shown.subList(0, 6));
		// Only the first six labels are pinned by name; the seventh is counted but not named.
		assertEquals("home, live, the four catalogues and education", 7, shown.size());

		// A second launch in the same test goes from the splash straight to MainActivity, so the
		// first run must have left a record that the guide was seen.
		assertEquals(MainActivity.class, Launch.next(Launch.launcher()).getClass());
	}

	@Test
	public void backDuringTheSplashOpensNothingAfterIt() throws Exception {
		Activity splash = Launch.launcher();
		splash.onBackPressed();
		// Waits until no thread is running WelcomeActivity code, so any delayed start the splash
		// scheduled has had its chance to fire before the check.
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace)
				.anyMatch(frame -> frame.getClassName().startsWith(WelcomeActivity.class.getName()))));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).peekNextStartedActivity());
	}
}
