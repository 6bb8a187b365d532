/*
 * Serializable bean for one blog post and its author: title and text, up to three image strings, a
 * post time, flag and status strings, and the author's name, code and hospital. Every field is a
 * String that starts null and is stored exactly as given.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping fields makes copies serialized earlier fail to deserialize.
 */
public class BlogDto implements Serializable {

	private String doctBlogId;
	private String doctId;
	private String title;
	private String content;
	/**
	 * Images use three fixed fields instead of a list, so a fourth image needs a new field and
	 * accessor pair; an absent image is simply null.
	 */
	private String image1;
	private String image2;
	private String image3;
	private String blogTime;
	private String flag;
	private String status;
	private String userName;
	private String userCode;
	private String hospitalName;

	public String getDoctBlogId() {
		return doctBlogId;
	}

	public void setDoctBlogId(String doctBlogId) {
		this.doctBlogId = doctBlogId;
	}

	public String getDoctId() {
		return doctId;
	}

	public void setDoctId(String doctId) {
		this.doctId = doctId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public String getBlogTime() {
		return blogTime;
	}

	public void setBlogTime(String blogTime) {
		this.blogTime = blogTime;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
}
