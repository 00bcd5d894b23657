// Stand-in for Vitamio's Log: writes to android.util.Log under one tag.
package io.vov.vitamio.utils;

import android.text.TextUtils;

public class Log {
	private static final String TAG = "Vitamio";

	public static void d(String msg, Object... args) {
		android.util.Log.d(TAG, join(msg, args));
	}

	public static void i(String msg, Object... args) {
		android.util.Log.i(TAG, join(msg, args));
	}

	public static void e(String msg, Object... args) {
		android.util.Log.e(TAG, join(msg, args));
	}

	public static void e(String msg, Throwable t) {
		android.util.Log.e(TAG, msg, t);
	}

	private static String join(String msg, Object[] args) {
		return args.length == 0 ? msg : msg + " " + TextUtils.join(" ", args);
	}
}
