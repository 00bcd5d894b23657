/*
 * Play-url reply: a ret string and a list of url and bitrate pairs, both printed by toString.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class VodPlayerUrl {
	private String ret;
	private List<BitPlayUrlList> bitPlayUrlList;

	public String getRet() {
		return ret;
	}

	public List<BitPlayUrlList> getBitPlayUrlList() {
		return bitPlayUrlList;
	}

	@Override
	public String toString() {
		return "VodPlayerUrl [ret=" + ret + ", bitPlayUrlList=" + bitPlayUrlList + "]";
	}
}
