/*
 * Bean for an upload request: the file bytes, a type string and a user id.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class UploadImage {

	/**
	 * The array is stored and returned as the same reference, so later changes by the caller show
	 * through.
	 */
	private byte[] file;
	private String type;
	private String userid;

	public byte[] getFile() {
		return file;
	}

	public void setFile(byte[] file) {
		this.file = file;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
