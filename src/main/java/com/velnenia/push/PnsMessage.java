package com.velnenia.push;

/**
 * 推送消息，对应本地表 tab_pns_message；所有字段都按字符串存取
 */
public class PnsMessage {
	private String id;
	private String uuid;
	private String desc;
	private String isweb;
	private String pushdate;//yyyy-MM-dd HH:mm:ss
	private String url;
	private String title;
	private String mobile;
	private String isread;//"0" 未读, "1" 已读

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getIsweb() {
		return isweb;
	}
	public void setIsweb(String isweb) {
		this.isweb = isweb;
	}
	public String getPushdate() {
		return pushdate;
	}
	public void setPushdate(String pushdate) {
		this.pushdate = pushdate;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getIsread() {
		return isread;
	}
	public void setIsread(String isread) {
		this.isread = isread;
	}
}
