package com.neusoft.saca.androidsdk;

/**
 * 推送消息：CpBroadcastReceiver 从广播的 extras 解析出来交给 handleMessage/sendNotification
 */
public class CPMessage {
	private String id;
	private String msgtype;
	private String msgbody;
	private String msgtitle;
	private long timestamp;

	public void setId(String id) {
		this.id = id;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public void setMsgbody(String msgbody) {
		this.msgbody = msgbody;
	}

	public void setMsgtitle(String msgtitle) {
		this.msgtitle = msgtitle;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
