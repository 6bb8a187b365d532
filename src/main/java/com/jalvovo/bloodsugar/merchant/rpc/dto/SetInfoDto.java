/*
 * Serializable bean of profile fields: names, position, portrait, email, profile text, address,
 * area, code, shop image, department, user type and userBest, all Strings passed through accessors
 * unchanged.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the fields; changing them
 * breaks reading copies serialized before the change.
 */
public class SetInfoDto implements Serializable {

	private String doctName;
	private String position;
	/**
	 * doctName and realName are separate fields; setting one leaves the other untouched.
	 */
	private String realName;
	/**
	 * headPortrait and shopImage hold strings only; no image data is loaded here.
	 */
	private String headPortrait;
	private String email;
	private String userBest;
	private String profile;
	private String doctAddr;
	private String doctArea;
	private String doctCode;
	private String shopImage;
	private String department;
	/**
	 * userType is a String here, as in RegisterDto, so the value can be copied between the two
	 * directly.
	 */
	private String userType;

	public String getDoctName() {
		return doctName;
	}

	public void setDoctName(String doctName) {
		this.doctName = doctName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserBest() {
		return userBest;
	}

	public void setUserBest(String userBest) {
		this.userBest = userBest;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getDoctAddr() {
		return doctAddr;
	}

	public void setDoctAddr(String doctAddr) {
		this.doctAddr = doctAddr;
	}

	public String getDoctArea() {
		return doctArea;
	}

	public void setDoctArea(String doctArea) {
		this.doctArea = doctArea;
	}

	public String getDoctCode() {
		return doctCode;
	}

	public void setDoctCode(String doctCode) {
		this.doctCode = doctCode;
	}

	public String getShopImage() {
		return shopImage;
	}

	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
