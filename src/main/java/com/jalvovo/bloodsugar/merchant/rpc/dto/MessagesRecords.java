/*
 * Represents one stored chat message between a patient and the assistant side, carrying text,
 * voice or image content. Fields are boxed Integers or Strings, so every one may be null, and each
 * is set and read through a plain accessor with no validation. The object is serializable with a
 * fixed id. toString prints every instance field and is the only method that combines them.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import java.io.Serializable;

public class MessagesRecords implements Serializable{

	/**
	 * Fixed so that serialized records written earlier can still be read after the class changes;
	 * getSerialversionuid exposes the same value.
	 */
	private static final long serialVersionUID = 1L;
	private Integer messagesRecordsId;//	iServices_messages_records_id	小秘书发送消息表主键
	
	private Integer userId;//	iUsers_id	患者ID
	
	private Integer transmissionType;//	cTransmission_type	传输类型
	
	private String content;//	cText_messages_content	文字消息内容
	
	private String voiceUrl;//	cVoice_url	语音链接地址
	
	private Integer scrollTime;//	iMedia_duration	媒体播放时长
	
	private String imgUrl;//	cImg_url	图片路径
	
	/**
	 * Held as an Integer here, while MessageAllDto carries a dispatcher id as a String, so values
	 * passed between them need converting.
	 */
	private Integer dispatcherId; //		iDoct_dispatcher_id	派单ID 
	
	private String createTime;//	dCreation_date	创建时间

    /**
     * Boxed, so the value may be null. A check such as Integer.valueOf(1).equals(getType())
     * handles null without throwing, while unboxing a null value into an int would throw.
     */
    private Integer type;    //消息接收者 1 小秘书  0 患者
    
    private String userName; //患者姓名
    /**
     * Same null rule as type: unset means neither 0 nor 1, so an unread/read test has to treat
     * null as a third case.
     */
    private Integer readstatus;//0未读，1已读
    private String doctName; // 医生姓名
    /**
     * Nullable like the other flags; only 0 and 1 are documented, and nothing here rejects other
     * values.
     */
    private Integer recharge; // 创单是否计费！   0 不计费  1 计费
    
    
	public Integer getMessagesRecordsId() {
		return messagesRecordsId;
	}

	public void setMessagesRecordsId(Integer messagesRecordsId) {
		this.messagesRecordsId = messagesRecordsId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getTransmissionType() {
		return transmissionType;
	}

	public void setTransmissionType(Integer transmissionType) {
		this.transmissionType = transmissionType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public Integer getScrollTime() {
		return scrollTime;
	}

	public void setScrollTime(Integer scrollTime) {
		this.scrollTime = scrollTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Integer getDispatcherId() {
		return dispatcherId;
	}

	public void setDispatcherId(Integer dispatcherId) {
		this.dispatcherId = dispatcherId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getReadstatus() {
		return readstatus;
	}

	public void setReadstatus(Integer readstatus) {
		this.readstatus = readstatus;
	}


	public Integer getRecharge() {
		return recharge;
	}

	public void setRecharge(Integer recharge) {
		this.recharge = recharge;
	}

	public String getDoctName() {
		return doctName;
	}

	public void setDoctName(String doctName) {
		this.doctName = doctName;
	}

	/**
	 * Static accessor for the serialization id, so it can be read without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Prints all fourteen instance fields, in declaration order except that doctName comes after
	 * recharge. Strings are not quoted, so a null field prints as null.
	 */
	@Override
	public String toString() {
		return "MessagesRecords [messagesRecordsId=" + messagesRecordsId
				+ ", userId=" + userId + ", transmissionType="
				+ transmissionType + ", content=" + content + ", voiceUrl="
				+ voiceUrl + ", scrollTime=" + scrollTime + ", imgUrl="
				+ imgUrl + ", dispatcherId=" + dispatcherId + ", createTime="
				+ createTime + ", type=" + type + ", userName=" + userName
				+ ", readstatus=" + readstatus + ", recharge=" + recharge
				+ ", doctName=" + doctName + "]";
	}
}
