/*
 * Key, value and boxed rank triple ordered by rank, so Collections.sort on a list of Pram puts
 * lower ranks first.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class Pram implements Comparable<Pram> {
	private String pramKey;
	private String pramValue;
	private Integer rank;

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

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	@Override
	public int compareTo(Pram another) {
		// Both ranks must be set, because a null rank on either side throws NullPointerException.
		return rank.compareTo(another.rank);
	}
}
