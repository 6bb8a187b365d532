/*
 * Three int counts named normal, low and high, each 0 until set; nothing here ties them to a total
 * or checks that they are non-negative.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class MonthDto {

	private int normal;
	private int low;
	private int high;

	public int getNormal() {
		return normal;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}

	public int getLow() {
		return low;
	}

	public void setLow(int low) {
		this.low = low;
	}

	public int getHigh() {
		return high;
	}

	public void setHigh(int high) {
		this.high = high;
	}
}
