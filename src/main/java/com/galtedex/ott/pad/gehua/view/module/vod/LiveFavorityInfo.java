/*
 * Carries a single read-only resourceCode for one favourite.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class LiveFavorityInfo {
	private String resourceCode;

	public String getResourceCode() {
		return resourceCode;
	}
}
