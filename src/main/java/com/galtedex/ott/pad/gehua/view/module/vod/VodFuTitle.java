/*
 * Holds a list of Catalog columns alongside a list of Datas entries.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class VodFuTitle {
	private List<Catalog> Catalog;
	private List<Datas> datas;

	public List<Catalog> getCatalog() {
		return Catalog;
	}

	public List<Datas> getDatas() {
		return datas;
	}
}
