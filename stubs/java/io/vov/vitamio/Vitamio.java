// Stand-in for Vitamio's library loader: there is no native library to unpack.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
	public static boolean isInitialized(Context context) {
		return true;
	}
}
