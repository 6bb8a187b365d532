/*
 * Bean holding a patient's name, user name, disease degree and portrait string, together with two
 * int day counts, freeDay and day.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class PatientDetailTop {

	private String name;
	private String userName;
	private String diseaseDegree;
	/**
	 * Both day counts are ints that read 0 when unset, so a missing value and a real zero look the
	 * same.
	 */
	private int freeDay;
	private int day;
	private String headPortrait;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDiseaseDegree() {
		return diseaseDegree;
	}

	public void setDiseaseDegree(String diseaseDegree) {
		this.diseaseDegree = diseaseDegree;
	}

	public int getFreeDay() {
		return freeDay;
	}

	public void setFreeDay(int freeDay) {
		this.freeDay = freeDay;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
}
