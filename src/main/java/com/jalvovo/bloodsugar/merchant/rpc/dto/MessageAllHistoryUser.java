/*
 * Bean for the user shown with a message history: name, login name, sex and birth date, all as
 * Strings.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class MessageAllHistoryUser {

	private String userName;
	private String loginName;
	private String sex;
	/**
	 * The birth date stays raw text; no parsing or age calculation happens here.
	 */
	private String birthDate;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
}
