/*
 * Wraps a list of Catalog columns held in a field named Catalog.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class HomeList {
	private List<Catalog> Catalog;

	public List<Catalog> getCatalog() {
		return Catalog;
	}
}
