/*
 * Describes an app release as strings: number, title, description, lock flag, extra text, and the
 * APK's download URL and file name. There are accessors only, with no comparison of version
 * numbers.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class Version {
	private String vernum;
	private String vertitle;
	private String description;
	/**
	 * The lock flag is a string rather than a boolean, so whatever reads it decides which values
	 * count as locked.
	 */
	private String islock;
	private String context;

	private String apkFileUrl;
	private String apkFileName;

	public Version() {

	}
	/**
	 * Sets only islock and leaves every other field null; this is useful for a result that carries
	 * just the lock state.
	 */
	public Version(String islock) {
		this.islock = islock;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getApkFileUrl() {
		return apkFileUrl;
	}

	public void setApkFileUrl(String apkFileUrl) {
		this.apkFileUrl = apkFileUrl;
	}

	public String getApkFileName() {
		return apkFileName;
	}

	public void setApkFileName(String apkFileName) {
		this.apkFileName = apkFileName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIslock(String islock) {
		this.islock = islock;
	}

	public void setVernum(String vernum) {
		this.vernum = vernum;
	}

	public void setVertitle(String vertitle) {
		this.vertitle = vertitle;
	}

	public String getDescription() {
		return description;
	}

	public String getIslock() {
		return islock;
	}

	public String getVernum() {
		return vernum;
	}

	public String getVertitle() {
		return vertitle;
	}
}
