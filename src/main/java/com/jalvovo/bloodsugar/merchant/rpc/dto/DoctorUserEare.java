/*
 * Pairs an area string with an int count for that area; the count reads 0 until it is set.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class DoctorUserEare {

	private String area;
	private int areaCount;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getAreaCount() {
		return areaCount;
	}

	public void setAreaCount(int areaCount) {
		this.areaCount = areaCount;
	}
}
