// Stand-in for the player library's DeviceUtils: the screen size.
package io.vov.vitamio.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtils {
	/** {width, height} in pixels. */
	public static Integer[] getScreenWH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Integer[] { dm.widthPixels, dm.heightPixels };
	}
}
