/*
 * Bean for one patient entry: user id, name, login id, sex, age, and two int codes for diabetes
 * type and disease degree.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class PatientManagerChildDto {

	private String userId;
	private String userName;
	private String loginId;
	private int diabetesType;
	private String sex;
	/**
	 * age is a String while diabetesType and diseaseDegree are ints; diseaseDegree is a String in
	 * MainRDto, so values moved between the two need converting.
	 */
	private String age;
	private int diseaseDegree;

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

	public int getDiabetesType() {
		return diabetesType;
	}

	public void setDiabetesType(int diabetesType) {
		this.diabetesType = diabetesType;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getDiseaseDegree() {
		return diseaseDegree;
	}

	public void setDiseaseDegree(int diseaseDegree) {
		this.diseaseDegree = diseaseDegree;
	}
}
