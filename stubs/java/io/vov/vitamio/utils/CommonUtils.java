// Stand-in for the player library's CommonUtils: whether auto-rotate is on.
package io.vov.vitamio.utils;

import android.content.Context;
import android.provider.Settings;

public class CommonUtils {
	public static boolean screenIsOpenRotate(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}
}
