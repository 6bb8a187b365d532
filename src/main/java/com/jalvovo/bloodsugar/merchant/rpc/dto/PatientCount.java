/*
 * Holds hzCount as a raw string, unparsed and null until its setter runs.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

/**
 * 功能：获取当前医生管理的患者数  hzCount
 */
public class PatientCount {

	private String hzCount;

	public String getHzCount() {
		return hzCount;
	}

	public void setHzCount(String hzCount) {
		this.hzCount = hzCount;
	}

}
