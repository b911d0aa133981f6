package com.velnenia.model;

/**
 * 剩余流量（UserFreeRes.do）
 */
public class UserFreeresService extends Base {
	private static final long serialVersionUID = 1L;
	private String last;// 剩余流量

	public String getLast() {
		return last;
	}
}
