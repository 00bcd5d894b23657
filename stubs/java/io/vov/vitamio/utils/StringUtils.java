// Stand-in for Vitamio's StringUtils: formats a play time.
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {
	/** "mm:ss", or "HH:mm:ss" from one hour on. */
	public static String generateTime(long time) {
		long seconds = time / 1000;
		long hours = seconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
				: String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
