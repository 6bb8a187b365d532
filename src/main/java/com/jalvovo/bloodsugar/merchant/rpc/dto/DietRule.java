/*
 * Holds one diet rule as plain strings: a key code, six value slots and a rule id, each stored and
 * returned through a getter and setter with no check or conversion.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

/**
 * 功能：血糖管理--营养规则dto
 */
public class DietRule {

	private String flagKey;  // 代码 BG--血糖   BP--血压
	/**
	 * None of the six value slots has a fixed role in this class, and each stays null until its
	 * own setter runs.
	 */
	private String flagValue; 
	private String flagValue1;
	private String flagValue2;
	private String flagValue3;
	private String flagValue4;
	private String flagValue5; 
	private String contTest; //规则ID
	/**
	 * The rule id is a String, not a number, so callers compare it with equals rather than
	 * arithmetic.
	 */
	public String getContTest() {
		return contTest;
	}
	public void setContTest(String contTest) {
		this.contTest = contTest;
	}
	public String getFlagKey() {
		return flagKey;
	}
	public void setFlagKey(String flagKey) {
		this.flagKey = flagKey;
	}
	public String getFlagValue() {
		return flagValue;
	}
	public void setFlagValue(String flagValue) {
		this.flagValue = flagValue;
	}
	public String getFlagValue1() {
		return flagValue1;
	}
	public void setFlagValue1(String flagValue1) {
		this.flagValue1 = flagValue1;
	}
	public String getFlagValue2() {
		return flagValue2;
	}
	public void setFlagValue2(String flagValue2) {
		this.flagValue2 = flagValue2;
	}
	public String getFlagValue3() {
		return flagValue3;
	}
	public void setFlagValue3(String flagValue3) {
		this.flagValue3 = flagValue3;
	}
	public String getFlagValue4() {
		return flagValue4;
	}
	public void setFlagValue4(String flagValue4) {
		this.flagValue4 = flagValue4;
	}
	public String getFlagValue5() {
		return flagValue5;
	}
	public void setFlagValue5(String flagValue5) {
		this.flagValue5 = flagValue5;
	}
	
}
