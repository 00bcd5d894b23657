/*
 * Holds a single AssetList in assetInfo, exposed only through a getter.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class AssetInfos {
	private AssetList assetInfo;

	public AssetList getAssetInfo() {
		return assetInfo;
	}
}
