package com.velnenia.model;

/**
 * 业务列表中的一项（Business 按首字母分组保存）
 */
public class BusinessItem {
	private String marketname;// 业务名称
	private String shortdesc;// 简介
	private String androidIcon;// 图标地址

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
