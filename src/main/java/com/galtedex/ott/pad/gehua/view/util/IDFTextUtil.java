/*
 * Treats null, an empty string and an empty collection alike as null. Any other object counts as
 * present, including a blank " " string or an empty array.
 */
package com.galtedex.ott.pad.gehua.view.util;

import java.util.Collection;

public class IDFTextUtil {

	public static boolean isNull(Object obj) {
		if (obj instanceof String) {
			return ((String) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		return obj == null;
	}
}
