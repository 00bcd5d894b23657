/*
 * Serializable holder of a single read-only LocalPath string.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.io.Serializable;

public class PosterInfo implements Serializable {
	private String LocalPath;

	public String getLocalPath() {
		return LocalPath;
	}
}
