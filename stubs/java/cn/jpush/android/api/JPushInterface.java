// Stand-in for JPush's JPushInterface: a push service; nothing is pushed here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
