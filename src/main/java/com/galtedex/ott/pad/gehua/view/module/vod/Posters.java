/*
 * Holds one LocalPath, the element type of SearchList's posters list.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class Posters {
	private String LocalPath;

	public String getLocalPath() {
		return LocalPath;
	}
}
