package com.velnenia.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分：result 为 0 表示成功，msg 为提示信息
 */
public class Base implements Serializable {
	private static final long serialVersionUID = 1L;
	private int result;
	private String msg = "";

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
