package com.velnenia.sms;

/**
 * 短信信息（SmsContent 从短信库读出的最新一条）
 */
public class SmsInfo {
	private String id;// 短信 _id
	private String date;
	private String phoneNumber;// 发送方号码
	private String smsbody;// 短信内容

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSmsbody() {
		return smsbody;
	}

	public void setSmsbody(String smsbody) {
		this.smsbody = smsbody;
	}
}
