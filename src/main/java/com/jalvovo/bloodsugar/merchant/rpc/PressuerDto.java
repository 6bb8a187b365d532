/*
 * Holds one blood-pressure entry as plain strings, through paired setters and getters: the user
 * and entry ids, the readings, entry type, time, remark and two flags. Its only logic is in two
 * methods. getTitleTime reformats the stored entry time for display, and toString prints most
 * fields but leaves out appAuthId and bpEntryFlag.
 */
package com.jalvovo.bloodsugar.merchant.rpc;

import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

public class PressuerDto {

	/**
	 * Every field is a String and no setter parses or checks its input, so pressures and pulse
	 * arrive as text, and any numeric meaning, range or null handling is left to the callers.
	 */
	private String userId;
	
	private String appAuthId;
	private String bpEntryId;
	//收缩压
	private String highPressure;
	//舒张压
	private String lowPressure;
	//脉搏
	private String heartRate;
	//实体类型
	private String bpEntryType;
	//检测时间
	private String bpEntryTime;
	//备注
	private String remark;
	//是否异常
	private String exceptionFlag;
	//是否录入
	private String bpEntryFlag;
	public String getBpEntryFlag() {
		return bpEntryFlag;
	}
	public void setBpEntryFlag(String bpEntryFlag) {
		this.bpEntryFlag = bpEntryFlag;
	}
	public String getAppAuthId() {
		return appAuthId;
	}
	public void setAppAuthId(String appAuthId) {
		this.appAuthId = appAuthId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getHighPressure() {
		return highPressure;
	}
	public void setHighPressure(String highPressure) {
		this.highPressure = highPressure;
	}
	public String getLowPressure() {
		return lowPressure;
	}
	public void setLowPressure(String lowPressure) {
		this.lowPressure = lowPressure;
	}
	public String getHeartRate() {
		return heartRate;
	}
	public void setHeartRate(String heartRate) {
		this.heartRate = heartRate;
	}
	public String getBpEntryType() {
		return bpEntryType;
	}
	public void setBpEntryType(String bpEntryType) {
		this.bpEntryType = bpEntryType;
	}
	public String getBpEntryTime() {
		return bpEntryTime;
	}
	public void setBpEntryTime(String bpEntryTime) {
		this.bpEntryTime = bpEntryTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getExceptionFlag() {
		return exceptionFlag;
	}
	public void setExceptionFlag(String exceptionFlag) {
		this.exceptionFlag = exceptionFlag;
	}
	public String getBpEntryId() {
		return bpEntryId;
	}
	public void setBpEntryId(String bpEntryId) {
		this.bpEntryId = bpEntryId;
	}
	@Override
	public String toString() {
		return "PressuerDto [userId=" + userId + ", bpEntryId=" + bpEntryId + ", highPressure="
				+ highPressure + ", lowPressure=" + lowPressure + ", heartRate=" + heartRate
				+ ", bpEntryType=" + bpEntryType + ", bpEntryTime=" + bpEntryTime + ", remark="
				+ remark + ", exceptionFlag=" + exceptionFlag + "]";
	}
	
	/**
	 * Returns an empty string, without calling the formatter, when StringUtils.isNotEmpty rejects
	 * bpEntryTime. Otherwise it passes the stored time to AbDateUtil.normalTime with the
	 * dateFormatYMD pattern, so the result depends on bpEntryTime being in a form that method
	 * accepts.
	 */
	public String getTitleTime() {
		return StringUtils.isNotEmpty(bpEntryTime)?AbDateUtil.normalTime(bpEntryTime,AbDateUtil.dateFormatYMD):"";
	}

}
