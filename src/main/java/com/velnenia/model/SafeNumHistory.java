package com.velnenia.model;

import java.util.List;

/**
 * 副号使用记录（OpAssistBills.do）
 */
public class SafeNumHistory extends Base {
	private static final long serialVersionUID = 1L;
	private List<SafeNumHistoryInfo> list;

	public List<SafeNumHistoryInfo> getList() {
		return list;
	}

	/**
	 * 一条记录
	 */
	public static class SafeNumHistoryInfo {
	}
}
