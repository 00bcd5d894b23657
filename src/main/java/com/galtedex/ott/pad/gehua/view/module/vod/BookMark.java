/*
 * Read-only record built from the int bookMark, resource name and codes, platform, type and an int
 * videoType, with a toString that prints every field. Nothing here can set the fields, so they are
 * filled only by reflection; otherwise the getters return null or 0.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class BookMark {
	private String bookMarkDate;
	/**
	 * Primitive int, so a value never set reads as 0 rather than null.
	 */
	private int bookMark;
	private String resourceName;
	private String currentResourceCode;
	private String resourceCode;
	private String platform;
	private String type;
	private int videoType;

	public String getBookMarkDate() {
		return bookMarkDate;
	}

	public int getBookMark() {
		return bookMark;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getCurrentResourceCode() {
		return currentResourceCode;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public String getPlatform() {
		return platform;
	}

	public String getType() {
		return type;
	}

	public int getVideoType() {
		return videoType;
	}

	@Override
	public String toString() {
		return "BookMark [bookMarkDate=" + bookMarkDate + ", bookMark=" + bookMark + ", resourceName=" + resourceName + ", currentResourceCode=" + currentResourceCode + ", resourceCode=" + resourceCode + ", platform=" + platform + ", type=" + type + ", videoType=" + videoType + "]";
	}
}
