/*
 * Holds one urine analysis application as a serializable bean. It covers the applicant's profile
 * and symptom answers, the linked record id and its date span, and the review outcome with the
 * reviewing doctor's id. Each field has a getter and setter that store or return it with no
 * checks, and toString prints most fields in one line. Ids, symptom answers and status are int
 * codes, while every date and time is a plain string.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.dto;

import java.io.Serializable;

public class UrineAlysis implements Serializable{

	/**
	 * The id is fixed, so Java serialization does not derive one from the class shape. When fields
	 * are added, older serialized objects still load, and the new fields read as 0 or null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Ids are ints, so an id that was never set reads as 0, the same as a real id of 0.
	 */
	private int urineAlysisId ;
	private String name ;//	姓名
	private String sex ;
	private int age ;//	年龄
	private String confirmedDate ;//	确诊日期
	private String diabetesType ;//	糖尿病种类
	private String otherDisease ;//	其他疾病
	private int userId ;//	用户Id
	private String headPortrait ;//用户头像
	private String loginId ;
	/**
	 * The symptom fields from edema to urineColor are int codes. This class gives no meaning to
	 * their values and checks no range.
	 */
	private int edema ;//	水肿
	private int urgency ;//	尿急
	private int foam ;
	private int urineSource1 ;//	尿液来源1
	private int urineSource2 ;//	尿液来源2
	private int pissNumbe;//	尿频
	private int urineColor ;//	尿液颜色
	/**
	 * applyTime and the later time fields are kept as strings. Nothing here parses or checks their
	 * format.
	 */
	private String applyTime ;//	申请时间
	private int alysisType ;//	申请类型
	/**
	 * This id is an int here but a String in UrineRecord. Copying between the two classes needs a
	 * conversion.
	 */
	private int urineRecordId ;
	private String recoredTime ;//	记录时间
	private String startDate ;//	开始时间
	private String endDate ;//	结束时间
	/**
	 * status is an int code that starts at 0 on a new object, the same as any stored 0.
	 */
	private int status ;//	审核结果
	private int doctId ;//	审核通过医生id
	private String alysisTime ;//	审核通过时间
	private String possible ;//	可能病况
	private String complication ;//	合并并发症
	private String createTime ;
	private int appAuthId ;
	/**
	 * All int fields start at 0 and all String fields start at null until their setters are
	 * called.
	 */
	public UrineAlysis() {
		super();
	}
	
	/**
	 * Setters store the given reference as is, so null and empty strings pass through without
	 * checks.
	 */
	public String getHeadPortrait() {
		return headPortrait;
	}


	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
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
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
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
	public int getUrineAlysisId() {
		return urineAlysisId;
	}
	public void setUrineAlysisId(int urineAlysisId) {
		this.urineAlysisId = urineAlysisId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getEdema() {
		return edema;
	}
	public void setEdema(int edema) {
		this.edema = edema;
	}
	public int getUrgency() {
		return urgency;
	}
	public void setUrgency(int urgency) {
		this.urgency = urgency;
	}
	public int getFoam() {
		return foam;
	}
	public void setFoam(int foam) {
		this.foam = foam;
	}
	public int getUrineSource1() {
		return urineSource1;
	}
	public void setUrineSource1(int urineSource1) {
		this.urineSource1 = urineSource1;
	}
	public int getUrineSource2() {
		return urineSource2;
	}
	public void setUrineSource2(int urineSource2) {
		this.urineSource2 = urineSource2;
	}
	public int getPissNumbe() {
		return pissNumbe;
	}
	public void setPissNumbe(int pissNumbe) {
		this.pissNumbe = pissNumbe;
	}
	public int getUrineColor() {
		return urineColor;
	}
	public void setUrineColor(int urineColor) {
		this.urineColor = urineColor;
	}
	
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public int getAlysisType() {
		return alysisType;
	}
	public void setAlysisType(int alysisType) {
		this.alysisType = alysisType;
	}
	public int getUrineRecordId() {
		return urineRecordId;
	}
	public void setUrineRecordId(int urineRecordId) {
		this.urineRecordId = urineRecordId;
	}
	public String getRecoredTime() {
		return recoredTime;
	}
	public void setRecoredTime(String recoredTime) {
		this.recoredTime = recoredTime;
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
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getDoctId() {
		return doctId;
	}
	public void setDoctId(int doctId) {
		this.doctId = doctId;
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
	
	
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getAppAuthId() {
		return appAuthId;
	}

	public void setAppAuthId(int appAuthId) {
		this.appAuthId = appAuthId;
	}

	/**
	 * The output leaves out headPortrait and loginId, so those two values never show in this text.
	 */
	@Override
	public String toString() {
		return "UrineAlysis [urineAlysisId=" + urineAlysisId + ", name=" + name
				+ ", sex=" + sex + ", age=" + age + ", confirmedDate="
				+ confirmedDate + ", diabetesType=" + diabetesType
				+ ", otherDisease=" + otherDisease + ", userId=" + userId
				+ ", edema=" + edema + ", urgency=" + urgency + ", foam="
				+ foam + ", urineSource1=" + urineSource1 + ", urineSource2="
				+ urineSource2 + ", pissNumbe=" + pissNumbe + ", urineColor="
				+ urineColor + ", applyTime=" + applyTime + ", alysisType="
				+ alysisType + ", urineRecordId=" + urineRecordId
				+ ", recoredTime=" + recoredTime + ", startDate=" + startDate
				+ ", endDate=" + endDate + ", status=" + status + ", doctId="
				+ doctId + ", alysisTime=" + alysisTime + ", possible="
				+ possible + ", complication=" + complication + ", createTime="
				+ createTime + ", appAuthId=" + appAuthId + "]";
	}

	/**
	 * loginId is a String, unlike the other int ids in this class.
	 */
	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	

}
