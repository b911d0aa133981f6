package com.velnenia.model;

/**
 * 业务方案（Scheme.do）
 */
public class SchemeService extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * 一个方案
	 */
	public static class SchemeItem {
	}
}
