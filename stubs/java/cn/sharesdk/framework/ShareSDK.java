// Stand-in for ShareSDK's entry point: a sharing service; it does not network.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
