/*
 * Data holder for one VOD asset or episode: identifiers, name, credits, summary, platform,
 * caption, play time and posters. Being Serializable, it can be put into Intent extras and
 * bundles; this also needs the PosterInfo elements to be serializable whenever the poster list is
 * not null.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

public class AssetList implements Serializable {
	private String type;
	private String resourceCode;
	private String assetID;
	private String providerID;
	private String assetName;
	private String director;
	private String leadingActor;
	private String summaryLong;
	private String platform;
	private String captionName;
	/**
	 * There is no setter, so this stays 0 unless it is filled by reflection, for example by a JSON
	 * parser.
	 */
	private int playTime;
	private List<PosterInfo> posterInfo;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * MovieNumberAdapter shows the last two characters of this code as the episode number.
	 */
	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getDirector() {
		return director;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public String getSummaryLong() {
		return summaryLong;
	}

	public void setSummaryLong(String summaryLong) {
		this.summaryLong = summaryLong;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getCaptionName() {
		return captionName;
	}

	public int getPlayTime() {
		return playTime;
	}

	public List<PosterInfo> getPosterInfo() {
		return posterInfo;
	}

	@Override
	public String toString() {
		// Lists every field; posterInfo is printed through the list's own toString.
		return "AssetList [type=" + type + ", resourceCode=" + resourceCode + ", assetID=" + assetID + ", providerID=" + providerID + ", assetName=" + assetName + ", director=" + director + ", leadingActor=" + leadingActor + ", summaryLong=" + summaryLong + ", platform=" + platform + ", captionName=" + captionName + ", playTime=" + playTime + ", posterInfo=" + posterInfo + "]";
	}
}
