/*
 * Runs one full start of the app under Robolectric and records what a user would see. It opens the
 * launcher activity, moves to the next activity, and clicks the guide's forward button. It then
 * waits for the main screen, prints each screen's texts and renders the last one to a PNG. The
 * steps must run in this order because every Launch.next call is given the activity reached just
 * before it.
 */
package com.galtedex.ott.pad.gehua;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app from its launcher against the stand-in server, lets the
 * splash pass, goes through the guide, prints the screen reached and saves its picture as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp extends PortalTest {

	@Test
	public void start() throws Exception {
		Activity splash = Launch.launcher();
		show(splash);
		Activity guide = Launch.next(splash);
		show(guide);
		guide.findViewById(R.id.toNext).performClick();
		Activity main = Launch.next(guide);
		// The main screen counts as ready only once the live navigation group exists and has
		// children. The two-second idle afterwards lets remaining posted work settle before
		// anything is printed or drawn.
		waitFor(() -> main.findViewById(R.id.rg_nav_content_live) != null
				&& ((android.view.ViewGroup) main.findViewById(R.id.rg_nav_content_live)).getChildCount() > 0);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		show(main);
		View root = main.getWindow().getDecorView();
		// The bitmap is sized from the laid-out decor view, and createBitmap throws on a zero
		// width or height, so the main screen must have been laid out by this point.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png");
		// A second launch from the launcher prints which activity follows the splash now that the
		// guide has already been passed once.
		Activity again = Launch.next(Launch.launcher());
		System.out.println("Second start, after the splash: " + again.getClass().getSimpleName());
	}

	/**
	 * This prints the activity's simple class name followed by whatever Launch.texts gathers from
	 * its decor view.
	 */
	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": "
				+ Launch.texts(activity.getWindow().getDecorView()));
	}
}
