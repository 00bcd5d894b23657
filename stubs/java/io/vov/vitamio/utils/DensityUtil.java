// Stand-in for the player library's DensityUtil: dp to pixels.
package io.vov.vitamio.utils;

import android.content.Context;

public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
