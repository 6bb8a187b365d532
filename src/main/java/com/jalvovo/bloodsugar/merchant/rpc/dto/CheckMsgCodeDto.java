/*
 * Request bean for checking a message code: the mobile number, a message type, the code entered
 * and an app auth id, all Strings with no checks or defaults.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class CheckMsgCodeDto {

	private String mobile;
	private String msgType;
	private String code;
	private String appAuthId;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAppAuthId() {
		return appAuthId;
	}

	public void setAppAuthId(String appAuthId) {
		this.appAuthId = appAuthId;
	}
}
