/*
 * Carries the same applicant, symptom, record and review fields as UrineAlysis, with every value
 * held as a String, including ids, age and status codes. It has no doctId, createTime or
 * appAuthId, no explicit serialVersionUID and no toString. Each getter and setter returns or
 * stores its field directly.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Changing the fields then stops older serialized objects from loading.
 */
public class UrineRecord implements Serializable{

    /**
     * headPortrait and loginId come first here, but serialization uses field names, not order.
     */
    private String headPortrait;//用户头像
    private String loginId;//Id
    private String name ;//	姓名
	private String sex ;
	/**
	 * age is text here but an int in UrineAlysis. A value like "12" must be parsed before any
	 * arithmetic.
	 */
	private String age ;//	年龄
	/**
	 * Both ids are Strings, so comparing them needs equals, not ==, and an unset id is null rather
	 * than 0.
	 */
	private String urineAlysisId ;
	private String userId ;//	用户Id
	private String confirmedDate ;//	确诊日期
	private String diabetesType ;//	糖尿病种类
	private String otherDisease ;//	其他疾病
	/**
	 * The symptom answers from edema to urineColor are stored as text. Nothing here checks that
	 * they hold numbers.
	 */
	private String edema ;//	水肿
	private String urgency ;//	尿急
	private String foam ;
	private String urineSource1 ;//	尿液来源1
	private String urineSource2 ;//	尿液来源2
	private String pissNumbe;//	尿频
	private String urineColor ;//	尿液颜色
	private String applyTime ;//	申请时间
	private String alysisType ;//	申请类型
	private String urineRecordId ;
	private String recoredTime ;//	记录时间
	private String startDate ;//	开始时间
	private String endDate ;//	结束时间
	/**
	 * status is a String, so an unset result is null rather than the 0 that UrineAlysis would
	 * give.
	 */
	private String status ;//	审核结果
	private String alysisTime ;//	审核通过时间
	private String possible ;//	可能病况
	private String complication ;//	合并并发症
	
	/**
	 * Accessors add no logic, so a getter returns exactly what the last setter stored, or null.
	 */
	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getUrineAlysisId() {
		return urineAlysisId;
	}
	public void setUrineAlysisId(String urineAlysisId) {
		this.urineAlysisId = urineAlysisId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getConfirmedDate() {
		return confirmedDate;
	}
	public void setConfirmedDate(String confirmedDate) {
		this.confirmedDate = confirmedDate;
	}
	public String getDiabetesType() {
		return diabetesType;
	}
	public void setDiabetesType(String diabetesType) {
		this.diabetesType = diabetesType;
	}
	public String getOtherDisease() {
		return otherDisease;
	}
	public void setOtherDisease(String otherDisease) {
		this.otherDisease = otherDisease;
	}
	public String getEdema() {
		return edema;
	}
	public void setEdema(String edema) {
		this.edema = edema;
	}
	public String getUrgency() {
		return urgency;
	}
	public void setUrgency(String urgency) {
		this.urgency = urgency;
	}
	public String getFoam() {
		return foam;
	}
	public void setFoam(String foam) {
		this.foam = foam;
	}
	public String getUrineSource1() {
		return urineSource1;
	}
	public void setUrineSource1(String urineSource1) {
		this.urineSource1 = urineSource1;
	}
	public String getUrineSource2() {
		return urineSource2;
	}
	public void setUrineSource2(String urineSource2) {
		this.urineSource2 = urineSource2;
	}
	public String getPissNumbe() {
		return pissNumbe;
	}
	public void setPissNumbe(String pissNumbe) {
		this.pissNumbe = pissNumbe;
	}
	public String getUrineColor() {
		return urineColor;
	}
	public void setUrineColor(String urineColor) {
		this.urineColor = urineColor;
	}
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	/**
	 * urineRecordId is kept as text, while UrineAlysis and UrineRecords keep it as an int.
	 */
	public String getUrineRecordId() {
		return urineRecordId;
	}
	public void setUrineRecordId(String urineRecordId) {
		this.urineRecordId = urineRecordId;
	}
	public String getRecoredTime() {
		return recoredTime;
	}
	public void setRecoredTime(String recoredTime) {
		this.recoredTime = recoredTime;
	}
	public String getAlysisType() {
		return alysisType;
	}
	public void setAlysisType(String alysisType) {
		this.alysisType = alysisType;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAlysisTime() {
		return alysisTime;
	}
	public void setAlysisTime(String alysisTime) {
		this.alysisTime = alysisTime;
	}
	public String getPossible() {
		return possible;
	}
	public void setPossible(String possible) {
		this.possible = possible;
	}
	public String getComplication() {
		return complication;
	}
	public void setComplication(String complication) {
		this.complication = complication;
	}
}
