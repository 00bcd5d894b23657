/*
 * Wraps LiveFavorityInfo entries in a list that starts empty, so by default getFavorite() never
 * returns null.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.ArrayList;
import java.util.List;

public class LiveFavorityInfoList {
	private List<LiveFavorityInfo> favorite = new ArrayList<LiveFavorityInfo>();

	public List<LiveFavorityInfo> getFavorite() {
		return favorite;
	}
}
