/*
 * Wraps the favorite list of AssetListInfo entries, null until filled.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class FavouriteAssetListJson {
	private List<AssetListInfo> favorite;

	public List<AssetListInfo> getFavorite() {
		return favorite;
	}
}
