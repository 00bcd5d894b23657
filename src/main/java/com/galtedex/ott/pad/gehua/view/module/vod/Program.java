/*
 * Describes one program event. As strings it holds ids, date, begin and end times, name, asset and
 * channel codes, provider, keyword, level and type. As ints it holds status, isBook, isRecommend
 * and playCount. It is Serializable, and every field is a String or an int, so nothing else has to
 * be Serializable for a whole instance to serialize. Getters exist for the ids, times, name,
 * keyword and isBook; the remaining fields are write-only here.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.io.Serializable;

public class Program implements Serializable {
	private String programId;
	private String eventDate;
	private String beginTime;
	private String endTime;
	private String eventName;
	private String assetID;
	private String volumeName;
	private String channelResourceCode;
	/**
	 * videoType is a String here, as in Books, but an int in BookMark and ChannelInfo.
	 */
	private String videoType;
	private String channelID;
	private String providerID;
	private String keyWord;
	private String viewLevel;
	private String type;
	/**
	 * Primitive ints read as 0 when never set, so an isBook that was never set cannot be told
	 * apart from 0.
	 */
	private int status;
	private int isBook;
	private int isRecommend;
	private int playCount;

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setViewLevel(String viewLevel) {
		this.viewLevel = viewLevel;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsBook() {
		return isBook;
	}

	public void setIsBook(int isBook) {
		this.isBook = isBook;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	@Override
	public String toString() {
		return "Program [programId=" + programId + ", eventDate=" + eventDate + ", beginTime=" + beginTime + ", endTime=" + endTime + ", eventName=" + eventName + ", assetID=" + assetID + ", volumeName=" + volumeName + ", channelResourceCode=" + channelResourceCode + ", videoType=" + videoType + ", channelID=" + channelID + ", providerID=" + providerID + ", keyWord=" + keyWord + ", viewLevel=" + viewLevel + ", type=" + type + ", status=" + status + ", isBook=" + isBook + ", isRecommend=" + isRecommend + ", playCount=" + playCount + "]";
	}
}
