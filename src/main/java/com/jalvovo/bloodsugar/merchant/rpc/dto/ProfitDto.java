/*
 * Holds one profit entry as a type, an amount and an entry time, all Strings, so sums or date
 * sorting need parsing by the caller.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class ProfitDto {

	private String profitType;
	private String money;
	private String entryTime;

	public String getProfitType() {
		return profitType;
	}

	public void setProfitType(String profitType) {
		this.profitType = profitType;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}
}
