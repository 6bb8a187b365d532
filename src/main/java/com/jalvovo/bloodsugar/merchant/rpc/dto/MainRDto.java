/*
 * Bean for one card entry: card id and int type, entry and creation times, user identity, a
 * disease degree, a data id with three value strings, a text, a nested list of MainChildDto and
 * three int range settings. All state is plain fields behind getters and setters, with no derived
 * values.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import java.util.List;

public class MainRDto {

	private String cardId;
	private int cardType;
	/**
	 * Unlike the other fields this one is protected, so subclasses and classes in this package can
	 * read or write it without going through the accessors.
	 */
	protected String entryTime;
	private String createTime;
	private String userId;
	private String userName;
	private String loginName;
	private String diseaseDegree;
	private String dataId;
	private String value1;
	private String value2;
	private String value3;
	private String context;
	/**
	 * Null until set; the getter returns the same list object, so changes made by a caller show up
	 * here too.
	 */
	private List<MainChildDto> list;
	private int aliveFlag;
	/**
	 * max, min and step are ints that read 0 when unset; nothing here checks that min is at most
	 * max or that step is positive.
	 */
	private int max;
	private int min;
	private int step;

	/**
	 * Explicit no-argument constructor that leaves every field at its default: null for objects, 0
	 * for the ints.
	 */
	public MainRDto() {
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getDiseaseDegree() {
		return diseaseDegree;
	}

	public void setDiseaseDegree(String diseaseDegree) {
		this.diseaseDegree = diseaseDegree;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public List<MainChildDto> getList() {
		return list;
	}

	public void setList(List<MainChildDto> list) {
		this.list = list;
	}

	public int getAliveFlag() {
		return aliveFlag;
	}

	public void setAliveFlag(int aliveFlag) {
		this.aliveFlag = aliveFlag;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}
}
