package com.velnenia.model;

/**
 * 消息（本地表 tab_message 的一行）
 */
public class Message {
	private int id;
	private int msgType;
	private String msg_icon;
	private String msg_title;
	private String msg_content;
	private boolean read_flag;// 是否已读
	private long timestamp;
	private long receiveTimeStamp;

	public void setId(int id) {
		this.id = id;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsg_icon() {
		return msg_icon;
	}

	public void setMsg_icon(String msg_icon) {
		this.msg_icon = msg_icon;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public boolean isRead_flag() {
		return read_flag;
	}

	public void setRead_flag(boolean read_flag) {
		this.read_flag = read_flag;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getReceiveTimeStamp() {
		return receiveTimeStamp;
	}

	public void setReceiveTimeStamp(long receiveTimeStamp) {
		this.receiveTimeStamp = receiveTimeStamp;
	}
}
