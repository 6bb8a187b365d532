/*
 * Holds one blood-sugar record as strings. It covers who made it and when, the meal slot, how it
 * was entered, the value with its reference normal, high and low, the exception flag and the
 * review state. Only getTitleTime derives anything: it formats the entry time through AbDateUtil
 * to the year-month-day pattern. Since every value is a string, any numeric comparison of bsValue
 * against high or low has to parse them elsewhere.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

/**
 * 血糖信息
 * 
 */
public class SugerDto {
	/**
	 * 用户Id
	 */
	private String userId;

	/**
	 * 记录标识 0 => 空腹, 1 => 早餐前, 2 => 早餐后, 3 => 午餐前, 4 => 午餐后 5 => 晚餐前, 6 =>
	 * 晚餐后, 7 => 睡觉前 8 => 睡梦中 9 => 凌晨
	 */
	private String bsEntryFlag;
	/**
	 * 血糖值
	 */
	private String bsValue;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 记录类型1 => 手动录入, 2 => 血糖仪导入
	 */
	private String bsEntryType;
	/**
	 * 录入时间
	 */
	private String bsEntryTime;
	/**
	 * 用户身份BEAN
	 */
	private String appAuthId;
	/**
	 * 正常标识("0": 正常 "1":异常)
	 */
	private String exceptionFlag;
	/**
	 * 记录Id
	 */
	private String bsEntryId;

	/**
	 * 正常值
	 */
	private String normal;
	/**
	 * 最大值
	 */
	private String high;
	/**
	 * 最小值
	 */
	private String low;
	/**
	 * 是否已经点评
	 */
	private String state;

	/**
	 * The state value is stored as given; nothing in this class reads or checks it.
	 */
	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getBsEntryFlag()
	{
		return bsEntryFlag;
	}

	public void setBsEntryFlag(String bsEntryFlag)
	{
		this.bsEntryFlag = bsEntryFlag;
	}

	public String getBsValue()
	{
		return bsValue;
	}

	public void setBsValue(String bsValue)
	{
		this.bsValue = bsValue;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getBsEntryType()
	{
		return bsEntryType;
	}

	public void setBsEntryType(String bsEntryType)
	{
		this.bsEntryType = bsEntryType;
	}

	public String getBsEntryTime()
	{
		return bsEntryTime;
	}

	public void setBsEntryTime(String bsEntryTime)
	{
		this.bsEntryTime = bsEntryTime;
	}

	public String getAppAuthId()
	{
		return appAuthId;
	}

	public void setAppAuthId(String appAuthId)
	{
		this.appAuthId = appAuthId;
	}

	public String getExceptionFlag()
	{
		return exceptionFlag;
	}

	public void setExceptionFlag(String exceptionFlag)
	{
		this.exceptionFlag = exceptionFlag;
	}

	public String getBsEntryId()
	{
		return bsEntryId;
	}

	public void setBsEntryId(String bsEntryId)
	{
		this.bsEntryId = bsEntryId;
	}

	public String getNormal()
	{
		return normal;
	}

	public void setNormal(String normal)
	{
		this.normal = normal;
	}

	public String getHigh()
	{
		return high;
	}

	public void setHigh(String high)
	{
		this.high = high;
	}

	public String getLow()
	{
		return low;
	}

	public void setLow(String low)
	{
		this.low = low;
	}

	/**
	 * Lists every field except state, in declaration order, so two records that differ only in
	 * review state print the same.
	 */
	@Override
	public String toString()
	{
		return "SugerDto [userId=" + userId + ", bsEntryFlag=" + bsEntryFlag
				+ ", bsValue=" + bsValue + ", remark=" + remark
				+ ", bsEntryType=" + bsEntryType + ", bsEntryTime="
				+ bsEntryTime + ", appAuthId=" + appAuthId + ", exceptionFlag="
				+ exceptionFlag + ", bsEntryId=" + bsEntryId + ", normal="
				+ normal + ", high=" + high + ", low=" + low + "]";
	}

	/**
	 * Builds a heading date from bsEntryTime. When StringUtils.isNotEmpty rejects the time, it
	 * returns an empty string and does not call AbDateUtil. Otherwise the result depends on
	 * AbDateUtil.normalTime parsing the stored text with the dateFormatYMD pattern.
	 */
	public String getTitleTime()
	{
		// Starts from an empty string, so a record with no entry time still yields a non-null
		// value that can be shown directly.
		String titleTime = "";
		if (StringUtils.isNotEmpty(bsEntryTime))
			titleTime = AbDateUtil.normalTime(this.bsEntryTime,
					AbDateUtil.dateFormatYMD);
		return titleTime;
	}

}
