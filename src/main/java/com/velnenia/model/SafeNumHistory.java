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
		private String assist_bill;// 副号
		private String begin_time;
		private String end_time;

		public String getAssist_bill() {
			return assist_bill;
		}

		public String getBegin_time() {
			return begin_time;
		}

		public String getEnd_time() {
			return end_time;
		}
	}
}
