/*
 * Bean for a user's last recharge: order number, money, day count, user type, flag, login id and
 * creation time, with a helper that formats the creation time as a date.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

public class LastRechargeUser {

	private String orderNo;
	/**
	 * Money and the day count are Strings, so any arithmetic on them needs parsing by the caller.
	 */
	private String money;
	private String dayNumber;
	private String userType;
	private String flag;
	private String loginId;
	private String createTime;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(String dayNumber) {
		this.dayNumber = dayNumber;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns createTime formatted by AbDateUtil.normalTime with dateFormatYMD, or an empty string
	 * when StringUtils.isNotEmpty rejects it.
	 */
	public String getTitleTime() {
		return StringUtils.isNotEmpty(createTime) ? AbDateUtil.normalTime(createTime, AbDateUtil.dateFormatYMD) : "";
	}
}
