/*
 * Read-only login reply: an int ret code with its text, the user code, a token and a nested
 * UserInfo.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class LoginJson {
	private int ret;
	private String retInfo;
	private String userCode;
	private String token;
	private UserInfo user;

	public int getRet() {
		return ret;
	}

	public String getRetInfo() {
		return retInfo;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getToken() {
		return token;
	}

	public UserInfo getUser() {
		return user;
	}
}
