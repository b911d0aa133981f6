package com.velnenia.model;

/**
 * 红包
 */
public class RedBag extends Base {
	private static final long serialVersionUID = 1L;
	private String redbag_name;// 红包名称
	private String redbag_type;// 红包类型

	public String getRedbag_name() {
		return redbag_name;
	}

	public String getRedbag_type() {
		return redbag_type;
	}
}
