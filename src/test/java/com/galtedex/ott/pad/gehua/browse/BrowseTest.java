/*
 * Gives the browse tests their shared helpers on top of PortalTest. main() and app() bring up
 * MainActivity and return it only once its tab strip rg_nav_content_live has children. tab() moves
 * to a main tab and returns that tab fragment's view once the view exists. items(), tap(),
 * scrollToEnd() and started() read, click, page and follow the lists and launches that tests
 * check. The helpers are static and keep no state, but tab(), items() and tap() need an activity
 * from main() or app() first.
 */
package com.galtedex.ott.pad.gehua.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.PortalTest;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;

/** MainActivity with its tabs, and the lists the browse screens show. */
public abstract class BrowseTest extends PortalTest {

	static Activity main() throws Exception {
		// Launch.open brings the activity up, and the wait holds until the tab strip has at least
		// one child, so callers can index tabs without racing the strip's filling.
		Activity main = Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.rg_nav_content_live)).getChildCount() > 0);
		return main;
	}

	/** MainActivity as main() opens it, with the controller a test leaves it by. */
	static ActivityController<MainActivity> app() {
		// Uses Robolectric's controller instead of Launch.open so the test keeps the controller
		// and can later drive pause().stop().destroy() itself; setup().visible() runs create,
		// start and resume and attaches the window.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup().visible();
		waitFor(() -> ((ViewGroup) app.get().findViewById(R.id.rg_nav_content_live)).getChildCount() > 0);
		return app;
	}

	/** The view of the main tab at index, after switching to it the way the tab strip does. */
	static View tab(Activity main, int index) {
		// MainActivity.check is static, so it switches the tab without the activity being passed.
		// The wait is on the item fragment's view because that view only exists once the pager has
		// created the fragment.
		MainActivity.check(index);
		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager_live);
		waitFor(() -> ((MainActivity.TabFragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null);
		return ((MainActivity.TabFragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	/** The texts of each item an adapter view's adapter gives, one string an item. */
	static List<String> items(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		// The adapter is read again on every round, and a null adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			// Each item view is built anew with no convertView, so the texts come from the
			// adapter's data rather than from rows already on screen.
			collect(list.getAdapter().getView(i, null, list), texts);
			// Joins with single spaces, e.g. a row with visible texts "A" and "B" gives "A B".
			out.add(String.join(" ", texts));
		}
		return out;
	}

	/**
	 * Walks depth-first in child order and skips a whole subtree when its root is not VISIBLE. It
	 * adds only TextView texts that are not empty.
	 */
	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Taps an item as a user does: the list's click listener with the item's position. */
	static void tap(AdapterView<?> list, int position) {
		// Passes a fresh view from the adapter and uses the position as the id too, so a listener
		// that reads the id sees the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Scrolls a list to its last item and lets it come to rest, as a fling to the bottom does. */
	static void scrollToEnd(AbsListView list) throws Exception {
		// setSelection alone moves nothing until layout runs, so the list is measured and laid out
		// again at its current size.
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// reportScrollStateChange is private in AbsListView and is reached by reflection. Calling
		// it with FLING and then IDLE gives OnScrollListener a scroll that comes to rest at the
		// bottom.
		Method report = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
		report.setAccessible(true);
		report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The activity the app started last, as an intent. */
	static Intent started(Activity from) {
		// The wait only peeks, leaving the intent queued; getNextStartedActivity then removes it,
		// so a second call returns the launch after it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}
}
