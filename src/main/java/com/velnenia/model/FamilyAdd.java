package com.velnenia.model;

/**
 * 家庭网添加成员、修改短号的结果
 */
public class FamilyAdd extends Base {
	private static final long serialVersionUID = 1L;
	private String member;// 成员号码
	private String shortnum;// 短号

	public String getMember() {
		return member;
	}

	public String getShortnum() {
		return shortnum;
	}
}
