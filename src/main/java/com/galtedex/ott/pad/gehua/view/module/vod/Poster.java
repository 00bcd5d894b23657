/*
 * Describes one poster image: id, owner, type, status, size, dimensions and two paths. Only
 * LocalPath and serverLocalPath can be read back. It is Serializable so a serialized ChannelInfo
 * can carry its poster list.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.io.Serializable;

public class Poster implements Serializable {
	private Integer fileSize;
	private String PosterID;
	private String OwnerCode;
	private Integer PosterType;
	private Integer Status;
	private String LocalPath;
	private Integer Width;
	private Integer Height;
	/**
	 * No setter, so serverLocalPath is filled only by reflection and stays null otherwise.
	 */
	private String serverLocalPath;

	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}

	public void setPosterID(String PosterID) {
		this.PosterID = PosterID;
	}

	public void setOwnerCode(String OwnerCode) {
		this.OwnerCode = OwnerCode;
	}

	public void setPosterType(Integer PosterType) {
		this.PosterType = PosterType;
	}

	public void setStatus(Integer Status) {
		this.Status = Status;
	}

	public String getLocalPath() {
		return LocalPath;
	}

	public void setLocalPath(String LocalPath) {
		this.LocalPath = LocalPath;
	}

	public void setWidth(Integer Width) {
		this.Width = Width;
	}

	public void setHeight(Integer Height) {
		this.Height = Height;
	}

	public String getServerLocalPath() {
		return serverLocalPath;
	}
}
