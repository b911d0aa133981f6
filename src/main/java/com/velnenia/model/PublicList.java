package com.velnenia.model;

import java.util.List;

/**
 * 业务搜索结果（Search.do）：返回体带 list，list 中每项也是 PublicList
 */
public class PublicList extends Base {
	private static final long serialVersionUID = 1L;
	private List<PublicList> list;

	private String categoryid;
	private String marketid;
	private String configflag;// 办理方式
	private String marketname;// 业务名称
	private String shortdesc;// 简介
	private String androidIcon;// 图标地址

	public List<PublicList> getList() {
		return list;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public String getMarketid() {
		return marketid;
	}

	public String getConfigflag() {
		return configflag;
	}

	public String getMarketname() {
		return marketname;
	}

	public String getShortdesc() {
		return shortdesc;
	}

	public String getAndroidIcon() {
		return androidIcon;
	}
}
