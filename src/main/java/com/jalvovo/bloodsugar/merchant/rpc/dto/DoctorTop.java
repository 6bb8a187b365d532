/*
 * Holds a doctor's profile as all-String fields plus two booleans, serializable so the whole
 * object can be passed between components. Values enter through setters unchanged. The only
 * read-side processing is in getDoctCode, which rewrites an empty or literal "null" code to an
 * empty string in the field itself. isData and appraise both start false, so a fresh object
 * reports neither until set. The status codes and their two static getters repeat the values in
 * Doctor.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.io.Serializable;

/**
 * 
 * @category This category is used in android presentation as request data
 *           instance. 医生实体属性
 * 
 */
public class DoctorTop implements Serializable {
	/**
	 * Fixed serialization id; objects written earlier can still be read back after fields are
	 * added, with new fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 用户类型
	 */
	private String userType;
	/**
	 * 医生ID
	 */
	private String doctId;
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
	private String auditStatus;
	/**
	 * 真实姓名
	 */
	private String realName;
	/**
	 * 城市编码
	 */
	private String areaId;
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
	private String sex;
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
	private String department;

	/*
	 * 是否认证的状态
	 */
	private String rcStatus;
	/**
	 * 订单 科别 数据
	 */
	private String orderType;
	/**
	 * 是否自动续单
	 */
	private String selTerm;
	/**
	 * 当前管理的患者人数 (已接单的 )
	 */
	private String userHzcount;
	
	/**
	 * 小秘书评Huo星
	 */
	private boolean appraise;
	
	/**
	 * 总共小秘书评HuoXing 
	 */
  
	private String totalScore ;
	
	/**
	 * 是否有数据
	 */
	private boolean isData = false;
	
	/**
	 * 是否在线(是否是小秘书)
	 */
	private String online;
	/**
	 * 电子处方使用配送签名
	 */
	private String appAuthId;

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	/**
	 * Bean-style tools read this accessor pair as a property named isData, matching the field.
	 * Because the field is initialised to false, an object whose setter was never called reports
	 * no data.
	 */
	public boolean getIsData() {
		return isData;
	}

	public void setIsData(boolean isData) {
		this.isData = isData;
	}

	public String getAppAuthId() {
		return appAuthId;
	}

	public void setAppAuthId(String appAuthId) {
		this.appAuthId = appAuthId;
	}
	/**
	 * Same four codes as in Doctor, but auditStatus here is a String, so it can be compared
	 * directly. For example, NORMAL.equals(getAuditStatus()) is true when the status is "0".
	 */
	public static final String NORMAL = "0"; // 正常
	public static final String WARN = "1"; // 待认证
    public static final String updateDoctor="2"; // 可上传图片
    public static final String updateDoctorOk="3"; // 已上传待认证
  
	/**
	 * Static so the code can be read without an instance; the two getters expose only the last two
	 * codes, while NORMAL and WARN are read as constants.
	 */
	public static String getUpdateDoctor() {
		return updateDoctor;
	}

	public static String getUpdateDoctorOk() {
		return updateDoctorOk;
	}

	public String getDoctId() {
		return doctId;
	}

	public void setDoctId(String doctId) {
		this.doctId = doctId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDoctCode() {
		// The || short-circuits, so doctCode.equals is reached only when StringUtils.isEmpty
		// returned false. Either branch writes "" back into the field, so later reads and any
		// serialization see "" too. For example, after setDoctCode("null") this getter returns ""
		// and the field now holds "".
		if (StringUtils.isEmpty(doctCode) || doctCode.equals("null")) {
			doctCode = "";
		}
		return doctCode;
	}

	/**
	 * Stores the raw value; cleanup of empty or "null" codes happens only when the getter is
	 * called.
	 */
	public void setDoctCode(String doctCode) {
		this.doctCode = doctCode;
	}

	public String getDoctName() {
		return doctName;
	}

	public void setDoctName(String doctName) {
		this.doctName = doctName;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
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

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getRcStatus() {
		return rcStatus;
	}

	public void setRcStatus(String rcStatus) {
		this.rcStatus = rcStatus;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getSelTerm() {
		return selTerm;
	}

	public void setSelTerm(String selTerm) {
		this.selTerm = selTerm;
	}

	/**
	 * The count is kept as text and never parsed here, so callers must convert it before doing
	 * arithmetic.
	 */
	public String getUserHzcount() {
		return userHzcount;
	}

	public void setUserHzcount(String userHzcount) {
		this.userHzcount = userHzcount;
	}

	/**
	 * Returned as the stored text with no numeric check; a caller parsing it must handle null or
	 * non-numeric content.
	 */
	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	/**
	 * Uses the is-prefix form for a primitive boolean, which stays false unless set.
	 */
	public boolean isAppraise() {
		return appraise;
	}

	public void setAppraise(boolean appraise) {
		this.appraise = appraise;
	}

}
