/*
 * Holds one card entry as twelve strings. These are the card, user and doctor ids, title, content
 * and content type, creation time, read and alive status, and the sender's name, portrait and
 * doctor flag. A full constructor, a no-argument constructor, accessors and toString are all it
 * offers.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class queryDoctCardByType {
	private String cardId;
	private String readstatus;
	private String createTime;
	private String aliveFlag;
	private String userId;
	private String title;
	/**
	 * The card type is free text; no set of allowed values is checked here.
	 */
	private String cardType;// 内容的类型
	private String content;
	private String doctId;
	private String name;
	private String headPortrait;
	private String flag;// 是否医生(1是,0否)

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getDoctId() {
		return doctId;
	}

	public void setDoctId(String doctId) {
		this.doctId = doctId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAliveFlag() {
		return aliveFlag;
	}

	public void setAliveFlag(String aliveFlag) {
		this.aliveFlag = aliveFlag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getReadstatus() {
		return readstatus;
	}

	public void setReadstatus(String readstatus) {
		this.readstatus = readstatus;
	}

	/**
	 * The parameter order is not the field declaration order: cardType, doctId, userId, content,
	 * aliveFlag, createTime, title, headPortrait, name, cardId, flag, then readstatus. Every
	 * parameter is a String, so swapping two of them still compiles, and callers must follow this
	 * order exactly.
	 */
	public queryDoctCardByType(String cardType, String doctId,
			String userId, String content, String aliveFlag,
			String createTime, String title, String headPortrait, String name,
			String cardId, String flag, String readstatus) {
		// The explicit super call only runs the Object constructor and adds no behavior.
		super();
		this.cardType = cardType;
		this.doctId = doctId;
		this.userId = userId;
		this.content = content;
		this.aliveFlag = aliveFlag;
		this.createTime = createTime;
		this.title = title;
		this.headPortrait = headPortrait;
		this.name = name;
		this.cardId = cardId;
		this.flag = flag;
		this.readstatus = readstatus;
	}

	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public queryDoctCardByType() {
		super();
	}

	/**
	 * Prints the fields in the same order as the full constructor's parameters, not in declaration
	 * order.
	 */
	@Override
	public String toString() {
		return "queryDoctCardByType [cardType=" + cardType + ", doctId=" + doctId + ", userId=" + userId + ", content="
				+ content + ", aliveFlag=" + aliveFlag + ", createTime=" + createTime + ", title=" + title
				+ ", headPortrait=" + headPortrait + ", name=" + name + ", cardId=" + cardId + ", flag=" + flag
				+ ", readstatus=" + readstatus + "]";
	}
}
