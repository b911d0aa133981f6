package com.velnenia.model;

/**
 * 跳转界面时附带的参数（Intent extra 的键和值）
 */
public class KeyValuePair {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
