/*
 * Returns the local path of the first poster, or null when the list is null or empty; any later
 * posters are ignored.
 */
package com.galtedex.ott.pad.gehua.view.util;

import java.util.List;

import com.galtedex.ott.pad.gehua.view.module.vod.Poster;

public class GHPosterUtil {

	public static String getAssetPosterUrl(List<Poster> posters) {
		return IDFTextUtil.isNull(posters) ? null : posters.get(0).getLocalPath();
	}
}
