/*
 * Bean for one user entry linked to a flupId: ids, names, an int size, a status and a creation
 * time. Besides plain accessors it offers getTitleTime, which turns the stored creation time into
 * a display date.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

public class FlupAddUserDto {

	private String flupId;
	private String userId;
	private String userName;
	private String loginId;
	private String name;
	private int size;
	private String status;
	private String createTime;

	public String getFlupId() {
		return flupId;
	}

	public void setFlupId(String flupId) {
		this.flupId = flupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Formats createTime with AbDateUtil.normalTime into the dateFormatYMD pattern; when
	 * StringUtils.isNotEmpty rejects it, an empty string is returned and the formatter is never
	 * called.
	 */
	public String getTitleTime() {
		return StringUtils.isNotEmpty(createTime) ? AbDateUtil.normalTime(createTime, AbDateUtil.dateFormatYMD) : "";
	}
}
