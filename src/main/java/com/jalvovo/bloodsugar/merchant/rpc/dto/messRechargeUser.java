/*
 * Wraps a single int day count that reads 0 until it is set.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class messRechargeUser {
	private int day;// 剩余付费天数

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}
}
