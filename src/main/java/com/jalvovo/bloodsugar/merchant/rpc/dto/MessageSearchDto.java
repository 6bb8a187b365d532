/*
 * Bean for one message search hit: the user's id, name, login id and portrait, the message record
 * id, its text, an int transmission type, an image URL, a read status and the creation time.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class MessageSearchDto {

	private String userId;
	private String messagesRecordsId;
	private String userName;
	private String loginId;
	private String headPortrait;
	private String content;
	/**
	 * An int, so an unset value reads 0; this class does not define which numbers mean what.
	 */
	private int transmissionType;
	private String imgUrl;
	/**
	 * Lower-case s in readstatus, matched by getReadstatus and setReadstatus; renaming one without
	 * the others changes the bean property name.
	 */
	private String readstatus;
	private String createTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMessagesRecordsId() {
		return messagesRecordsId;
	}

	public void setMessagesRecordsId(String messagesRecordsId) {
		this.messagesRecordsId = messagesRecordsId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getTransmissionType() {
		return transmissionType;
	}

	public void setTransmissionType(int transmissionType) {
		this.transmissionType = transmissionType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getReadstatus() {
		return readstatus;
	}

	public void setReadstatus(String readstatus) {
		this.readstatus = readstatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
