/*
 * Wraps the datas list of SearchList results, null until filled.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class Search {
	private List<SearchList> datas;

	public List<SearchList> getDatas() {
		return datas;
	}
}
