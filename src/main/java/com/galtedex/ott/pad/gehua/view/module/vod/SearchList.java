/*
 * Read-only search hit: resource name and code, platform, type and a list of Posters.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class SearchList {
	private String resourceName;
	private List<Posters> posters;
	private String platform;
	private String resourceCode;
	private String type;

	public String getResourceName() {
		return resourceName;
	}

	public List<Posters> getPosters() {
		return posters;
	}

	public String getPlatform() {
		return platform;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "SearchList [resourceName=" + resourceName + ", posters=" + posters + ", platform=" + platform + ", resourceCode=" + resourceCode + ", type=" + type + "]";
	}
}
