/*
 * Pairs one playback url with its bitrate string, both read-only.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class BitPlayUrlList {
	private String url;
	private String bitrate;

	public String getUrl() {
		return url;
	}

	public String getBitrate() {
		return bitrate;
	}
}
