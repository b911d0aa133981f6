package com.velnenia.model.parser;

import com.velnenia.model.Base;

/**
 * 充值页广告（AdvertParse）
 */
public class Advert extends Base {
	private static final long serialVersionUID = 1L;
	private String data;// 点击跳转的地址
	private String name;// 标题
	private String closeable;// "1"可关闭

	public String getData() {
		return data;
	}

	public String getName() {
		return name;
	}

	public String getCloseable() {
		return closeable;
	}
}
