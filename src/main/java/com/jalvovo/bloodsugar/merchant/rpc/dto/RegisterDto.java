/*
 * Request bean for registration: login id, password, user type, utUdid, source and code, all
 * Strings stored exactly as set.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class RegisterDto {

	private String loginId;
	/**
	 * The password is held as given in a plain String field; nothing in this class transforms it.
	 */
	private String password;
	private String userType;
	private String utUdid;
	private String source;
	private String code;

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUtUdid() {
		return utUdid;
	}

	public void setUtUdid(String utUdid) {
		this.utUdid = utUdid;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
