/*
 * Serializable bean for one piece of doctor advice: its id, the doctor and user ids, the doctor's
 * name, text, an image string and the advice time, each a String passed through accessors
 * unchanged.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the derived one and breaks
 * reading copies serialized before the change.
 */
public class DoctorDto implements Serializable {

	private String doctAdviceId;
	/**
	 * Spelled dcotId here and in getDcotId and setDcotId; keep the field and both accessors in
	 * step, since bean property names come from the accessor names.
	 */
	private String dcotId;
	private String userId;
	private String doctName;
	private String content;
	private String image;
	private String adviceTime;

	public String getDoctAdviceId() {
		return doctAdviceId;
	}

	public void setDoctAdviceId(String doctAdviceId) {
		this.doctAdviceId = doctAdviceId;
	}

	public String getDcotId() {
		return dcotId;
	}

	public void setDcotId(String dcotId) {
		this.dcotId = dcotId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDoctName() {
		return doctName;
	}

	public void setDoctName(String doctName) {
		this.doctName = doctName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAdviceTime() {
		return adviceTime;
	}

	public void setAdviceTime(String adviceTime) {
		this.adviceTime = adviceTime;
	}
}
