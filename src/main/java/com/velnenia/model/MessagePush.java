package com.velnenia.model;

/**
 * 推送消息列表项（本地表 tab_push_message 的一行）
 */
public class MessagePush {
	private String needlogin;
	private String desc;
	private String pushdate;
	private String isweb;
	private String mobile;
	private String title;
	private String url;

	public void setNeedlogin(String needlogin) {
		this.needlogin = needlogin;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPushdate(String pushdate) {
		this.pushdate = pushdate;
	}

	public void setIsweb(String isweb) {
		this.isweb = isweb;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
