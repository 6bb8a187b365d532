/*
 * Bean for one card record: id, type, title, content, an Integer number and a creation time.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class queryDoctCard {

	private String cardId;
	/**
	 * cardType is a String here but an int in MainRDto.
	 */
	private String cardType;
	private String title;
	private String content;
	/**
	 * An Integer, not an int, so it is null when unset, and unboxing it then throws
	 * NullPointerException.
	 */
	private Integer number;
	private String createTime;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
