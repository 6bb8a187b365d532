/*
 * Carries one doctor's account, profile and identity-image data as a serializable bean. Every
 * field is private and reached only through a plain getter and setter that store or return the
 * reference with no check or conversion. Ids, audit status, sex, area and department are boxed
 * Integers, so any of them may be null. Text, image paths and the creation time are Strings. Four
 * string status codes are declared alongside, with the same values DoctorTop declares.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import java.io.Serializable;

/**
 * 
 * @category 医生数据对象，,包括登录信息,相关页面的信息展示,图片认证的url及信息
 */
public class Doctor implements Serializable {
	/**
	 * Java serialization compares this id when reading an object back, so keeping it fixed lets
	 * earlier serialized data still load after fields change. Fields added later are left at their
	 * defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 邮箱登录
	 */
	private String email;
	/**
	 * 用户类型
	 */
	private String userType;
	/**
	 * 医生ID
	 */
	private Integer doctId;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 工号
	 */
	private String doctCode;
	/**
	 * 昵称
	 */
	private String doctName;
	/**
	 * 认证状态
	 */
	private Integer auditStatus;
	/**
	 * 真实姓名
	 */
	private String realName;
	/**
	 * 城市编码
	 */
	private Integer areaId;
	/**
	 * 属地
	 */
	private String doctArea;
	/**
	 * 地址
	 */
	private String doctAddr;

	/**
	 * 性别
	 */
	private Integer sex;
	/**
	 * 头像
	 */
	private String headPortrait;
	/**
	 * 联系电话
	 */
	private String contactMobile;
	/**
	 * 职位
	 */
	private String position;
	/**
	 * 擅长
	 */
	private String userBest;
	/**
	 * 个人简介
	 */
	private String profile;
	/**
	 * 店铺照片
	 */
	private String shopImage;
	/**
	 * 身份证照片地址
	 */
	private String idcardImage;
	/**
	 * 身份证照片地址—反面
	 */
	private String idcardImageBack;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 医院
	 */
	private Integer department;
	
	/**
	 * Integer here, while DoctorTop keeps a field of the same name as a String, so moving the
	 * value between the two types needs a conversion.
	 */
	private Integer appAuthId;

	/**
	 * These codes are Strings while auditStatus is an Integer, so a comparison must convert one
	 * side first. For example, String.valueOf(getAuditStatus()) equals WARN when the status is 1.
	 * A null status becomes the text "null" this way and matches no code.
	 */
	public static final String NORMAL = "0"; // 正常
	public static final String WARN = "1"; // 待认证
    public static final String updateDoctor="2"; // 可上传图片
    public static final String updateDoctorOk="3"; // 已上传待认证
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * Returns the boxed value as stored; unboxing it into an int when the id was never set throws
	 * NullPointerException.
	 */
	public Integer getDoctId() {
		return doctId;
	}

	public void setDoctId(Integer doctId) {
		this.doctId = doctId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDoctCode() {
		return doctCode;
	}

	public void setDoctCode(String doctCode) {
		this.doctCode = doctCode;
	}

	public String getDoctName() {
		return doctName;
	}

	public void setDoctName(String doctName) {
		this.doctName = doctName;
	}

	public Integer getAuditStatus() {
		return auditStatus;
	}

	/**
	 * Accepts any Integer, including null or values outside the four codes; nothing here restricts
	 * the range.
	 */
	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public String getDoctArea() {
		return doctArea;
	}

	public void setDoctArea(String doctArea) {
		this.doctArea = doctArea;
	}

	public String getDoctAddr() {
		return doctAddr;
	}

	public void setDoctAddr(String doctAddr) {
		this.doctAddr = doctAddr;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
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

	public String getShopImage() {
		return shopImage;
	}

	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}

	public String getIdcardImage() {
		return idcardImage;
	}

	public void setIdcardImage(String idcardImage) {
		this.idcardImage = idcardImage;
	}

	public String getIdcardImageBack() {
		return idcardImageBack;
	}

	public void setIdcardImageBack(String idcardImageBack) {
		this.idcardImageBack = idcardImageBack;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getDepartment() {
		return department;
	}

	public void setDepartment(Integer department) {
		this.department = department;
	}

	public Integer getAppAuthId() {
		return appAuthId;
	}

	public void setAppAuthId(Integer appAuthId) {
		this.appAuthId = appAuthId;
	}

}
