/*
 * A single process-wide holder for the current user's state: names, token, password, logo URL,
 * device number, the login and bind flags, two int settings and an Activity. Every getter and
 * setter works on the one instance, so a value set on one screen is what every other screen reads.
 * Nothing is synchronised, and only the setters change a field.
 */
package com.galtedex.ott.pad.gehua.view.util;

import android.app.Activity;

public class Session {
	/**
	 * Built when the class is first loaded, so getInstance never returns null and needs no lock.
	 */
	private static final Session instance = new Session();

	private String userName;
	private String userCode;
	private String token;
	private String passWord;
	private String logoUrl;
	private String deviceNo;
	/**
	 * Both flags start false; the tests wait on logined to know that a login has completed.
	 */
	private boolean logined;
	private boolean isbind;
	/**
	 * Both ints start at 0 until a caller sets them.
	 */
	private int toTV;
	private int main;
	private Activity activity;

	public static Session getInstance() {
		return instance;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public boolean isLogined() {
		return logined;
	}

	public void setLogined(boolean logined) {
		this.logined = logined;
	}

	public boolean isIsbind() {
		return isbind;
	}

	public void setIsbind(boolean isbind) {
		this.isbind = isbind;
	}

	public int getToTV() {
		return toTV;
	}

	public void setToTV(int toTV) {
		this.toTV = toTV;
	}

	public int getMain() {
		return main;
	}

	public void setMain(int main) {
		this.main = main;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
