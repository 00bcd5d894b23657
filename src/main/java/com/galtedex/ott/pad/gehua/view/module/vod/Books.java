/*
 * Read-only entry of a BookList: program id, event date, begin and end times, channel name and
 * code and video type, all kept as strings.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class Books {
	private String programId;
	private String eventDate;
	private String beginTime;
	private String endTime;
	private String channelName;
	private String eventName;
	private String channelResourceCode;
	/**
	 * A String here, while BookMark keeps videoType as an int.
	 */
	private String videoType;

	public String getProgramId() {
		return programId;
	}

	public String getEventDate() {
		return eventDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getEventName() {
		return eventName;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public String getVideoType() {
		return videoType;
	}
}
