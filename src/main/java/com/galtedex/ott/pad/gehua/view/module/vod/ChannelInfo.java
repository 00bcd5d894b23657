/*
 * Carries one channel's details: ids and number, platform, posters, several int codes, string
 * tuning and schedule values, and a live title. It implements Serializable so a whole instance can
 * go through Java serialization; that needs the poster list's elements to be Serializable too, as
 * Poster is. Only the ids, name, number, platform, posters and liveTitle have getters; every other
 * field is write-only through this class.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

public class ChannelInfo implements Serializable {
	private String assetID;
	private String channelName;
	private String channelNumber;
	private String channelID;
	private String platform;
	/**
	 * No setter, so the poster list is filled only by reflection; getPoster() returns the stored
	 * list itself, or null.
	 */
	private List<Poster> poster;
	private int videoType;
	private int resourceOrder;
	/**
	 * The int channelType is a separate field from the String channelTypes below; both are only
	 * written.
	 */
	private int channelType;
	/**
	 * Primitive ints here read as 0 when never set.
	 */
	private int cityCode;
	private int feeType;
	private String gradeCode;
	private String providerID;
	private String description;
	private String channelSpec;
	private String channelTypes;
	/**
	 * frequency and symbolRate are kept as raw strings, with no numeric parsing here.
	 */
	private String frequency;
	private String symbolRate;
	private String liveTitle;
	/**
	 * startTime and endTime are unparsed strings; of the schedule values only liveTitle can be
	 * read back.
	 */
	private String startTime;
	private String endTime;

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelNumber() {
		return channelNumber;
	}

	public void setChannelNumber(String channelNumber) {
		this.channelNumber = channelNumber;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public List<Poster> getPoster() {
		return poster;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public void setResourceOrder(int resourceOrder) {
		this.resourceOrder = resourceOrder;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public void setFeeType(int feeType) {
		this.feeType = feeType;
	}

	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setChannelSpec(String channelSpec) {
		this.channelSpec = channelSpec;
	}

	public void setChannelTypes(String channelTypes) {
		this.channelTypes = channelTypes;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public void setSymbolRate(String symbolRate) {
		this.symbolRate = symbolRate;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public String toString() {
		return "ChannelInfo [assetID=" + assetID + ", channelName=" + channelName + ", channelNumber=" + channelNumber + ", channelID=" + channelID + ", platform=" + platform + ", poster=" + poster + ", videoType=" + videoType + ", resourceOrder=" + resourceOrder + ", channelType=" + channelType + ", cityCode=" + cityCode + ", feeType=" + feeType + ", gradeCode=" + gradeCode + ", providerID=" + providerID + ", description=" + description + ", channelSpec=" + channelSpec + ", channelTypes=" + channelTypes + ", frequency=" + frequency + ", symbolRate=" + symbolRate + ", liveTitle=" + liveTitle + ", startTime=" + startTime + ", endTime=" + endTime + "]";
	}
}
