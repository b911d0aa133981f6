package com.velnenia.model;

/**
 * 每日流量
 */
public class MyFlowDayList extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * 一天的流量：date 格式 yyyy-MM-dd，amount 小于 0 表示未统计
	 */
	public static class MyFlowDayListItem {
		private String date;
		private long amount;

		public String getDate() {
			return date;
		}

		public long getAmount() {
			return amount;
		}
	}
}
