package com.velnenia.model;

/**
 * 虚拟网邀请查询结果
 */
public class Invite extends Base {
	private static final long serialVersionUID = 1L;
	private String validcount;// 剩余可邀请数

	public String getValidcount() {
		return validcount;
	}
}
