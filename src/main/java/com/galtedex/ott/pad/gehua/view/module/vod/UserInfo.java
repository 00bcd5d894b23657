/*
 * Mutable user profile held entirely as strings: name, login time, user code, logo, sign, email,
 * phone, bound device number, token and isBind. loginTime, sign, email and phone can be set but
 * not read back.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class UserInfo {
	private String userName;
	private String loginTime;
	private String userCode;
	private String logo;
	private String sign;
	private String email;
	private String phone;
	/**
	 * bindDeviceNo and isBind are stored as given, with no parsing or validation here.
	 */
	private String bindDeviceNo;
	private String token;
	/**
	 * isBind is kept as a String, so any true or false meaning is left to whoever reads it.
	 */
	private String isBind;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBindDeviceNo() {
		return bindDeviceNo;
	}

	public void setBindDeviceNo(String bindDeviceNo) {
		this.bindDeviceNo = bindDeviceNo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}
}
