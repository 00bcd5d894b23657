/*
 * Shows short or long toasts from a string or a string resource id. Each call builds and shows a
 * new toast at once, so it must run on a thread with a looper, normally the main thread.
 */
package com.galtedex.ott.pad.gehua.view.util;

import android.content.Context;
import android.widget.Toast;

public class IDFToast {

	public static void makeTextShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void makeTextShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void makeTextLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
