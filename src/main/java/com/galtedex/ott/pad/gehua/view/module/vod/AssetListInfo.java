/*
 * Holds one asset entry, the element type of FavouriteAssetListJson's favorite list: identity,
 * names, cast, counts and a list of Poster images. Only the code, type, asset name, lead actor,
 * platform and posters have getters, so the other fields can be filled but never read back through
 * this class.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class AssetListInfo {
	private String resourceCode;
	/**
	 * Boxed Integer, so a value never set stays null rather than 0, and callers unboxing getType()
	 * must check for null first.
	 */
	private Integer type;
	private String assetName;
	private String originName;
	/**
	 * Boxed like type; chapters, playCount, isRecommend and playTime have setters but no getters.
	 */
	private Integer chapters;
	private String leadingActor;
	private String prize;
	private String keyWord;
	private String providerID;
	private String showType;
	private String year;
	private Integer playCount;
	private String platform;
	private String productOfferingUID;
	private Integer isRecommend;
	private Integer playTime;
	/**
	 * Poster list for this asset; null until set, and getPosterInfo() returns the stored list
	 * itself.
	 */
	private List<Poster> posterInfo;

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public void setChapters(Integer chapters) {
		this.chapters = chapters;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public void setLeadingActor(String leadingActor) {
		this.leadingActor = leadingActor;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setPlayCount(Integer playCount) {
		this.playCount = playCount;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setProductOfferingUID(String productOfferingUID) {
		this.productOfferingUID = productOfferingUID;
	}

	public void setIsRecommend(Integer isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setPlayTime(Integer playTime) {
		this.playTime = playTime;
	}

	public List<Poster> getPosterInfo() {
		return posterInfo;
	}

	public void setPosterInfo(List<Poster> posterInfo) {
		this.posterInfo = posterInfo;
	}
}
