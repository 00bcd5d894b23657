/*
 * Mutable key, value and int rank triple, the element type of VodFuTitle's datas list. Unlike
 * Pram, its rank is a primitive and it defines no ordering.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class Datas {
	private String pramKey;
	private String pramValue;
	private int rank;

	public String getPramKey() {
		return pramKey;
	}

	public void setPramKey(String pramKey) {
		this.pramKey = pramKey;
	}

	public String getPramValue() {
		return pramValue;
	}

	public void setPramValue(String pramValue) {
		this.pramValue = pramValue;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
