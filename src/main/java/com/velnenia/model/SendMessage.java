package com.velnenia.model;

/**
 * 短信提醒设置查询结果（OpLoginSMS.do）
 */
public class SendMessage extends Base {
	private static final long serialVersionUID = 1L;
	private String notify;// "0"未开启

	public String getNotify() {
		return notify;
	}
}
