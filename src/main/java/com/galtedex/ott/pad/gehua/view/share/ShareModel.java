/*
 * Mutable share payload of text, link, image URL and an in-memory Bitmap;
 * SharePopupWindow.initShareParams copies it field by field into ShareSDK parameters.
 */
package com.galtedex.ott.pad.gehua.view.share;

import android.graphics.Bitmap;

/**
 * 分享内容
 */
public class ShareModel {
	private String text;
	private String url;
	private String imageUrl;
	private Bitmap bitmap;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
