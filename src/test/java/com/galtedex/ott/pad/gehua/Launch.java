/*
 * Test helpers that open activities as a launcher would and follow the starts that Robolectric's
 * shadows record. launcher finds the app's launch intent, open builds the activity it names, and
 * next waits for an activity to request another and then opens that request. pull sends a
 * synthetic downward drag, and texts gathers the visible text of a view tree in layout order.
 */
package com.galtedex.ott.pad.gehua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app the way a launcher does and follows the activities it opens. */
public final class Launch {
	private Launch() {
	}

	/** The LAUNCHER activity that the manifest declares, created, started and shown. */
	public static Activity launcher() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(intent);
	}

	/** Creates, starts and shows the activity that an intent names. */
	public static Activity open(Intent intent) throws Exception {
		// The class name comes from the intent's component, so the intent must be explicit; an
		// implicit one has a null component and fails here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and postResume; visible then attaches the
		// window so the views measure and lay out.
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/** Waits until the given activity has started another one, then opens that one. */
	public static Activity next(Activity from) throws Exception {
		PortalTest.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// Unlike peek above, getNextStartedActivity consumes the recorded intent, so a second next
		// on the same activity waits for a new start.
		return open(shadowOf(from).getNextStartedActivity());
	}

	/** Drags a view down from its top, as a user pulls to refresh. */
	public static void pull(View root) {
		long t = SystemClock.uptimeMillis();
		// All four events share down time t and x 300, while y goes 10, 200, 500 over 150 ms: a
		// downward pull of 490 pixels.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 200, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 500, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300, 500, 0));
		// Runs the main-looper tasks due within two seconds, so work posted by the drag, such as a
		// refresh, runs before the caller checks.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** The texts of the shown text views under a view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// isShown is false when this view or any ancestor is not visible, so a hidden branch is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out. Buttons and radio buttons are TextViews, so their labels count
		// too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
