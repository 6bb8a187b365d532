/*
 * Bean for one recorded data item: id, an int type, flag and state strings, three value strings, a
 * time and a remark, plus getTitleTime to turn the time into a display date.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

public class NormalDataDto {

	private String id;
	/**
	 * type is an int that reads 0 when unset, while flag and state are Strings that read null.
	 */
	private int type;
	private String flag;
	private String state;
	private String value1;
	private String value2;
	private String value3;
	private String time;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Formats time with AbDateUtil.normalTime into dateFormatYMD; a value rejected by
	 * StringUtils.isNotEmpty yields an empty string without calling the formatter.
	 */
	public String getTitleTime() {
		return StringUtils.isNotEmpty(time) ? AbDateUtil.normalTime(time, AbDateUtil.dateFormatYMD) : "";
	}
}
