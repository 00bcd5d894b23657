/*
 * Wraps a ret string with a list of AssetList entries; both stay null when never set.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class AssetLists {
	private String ret;
	private List<AssetList> assetList;

	public String getRet() {
		return ret;
	}

	public List<AssetList> getAssetList() {
		return assetList;
	}
}
