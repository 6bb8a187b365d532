/*
 * Carries an HbA1c high and low pair as strings, null until set and never parsed here.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class HemoglobinLookDto {

	private String hba1cHight;
	private String Hba1cLow;

	public String getHba1cHight() {
		return hba1cHight;
	}

	public void setHba1cHight(String hba1cHight) {
		this.hba1cHight = hba1cHight;
	}

	public String getHba1cLow() {
		return Hba1cLow;
	}

	public void setHba1cLow(String hba1cLow) {
		Hba1cLow = hba1cLow;
	}

}
