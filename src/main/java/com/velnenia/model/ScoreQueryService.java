package com.velnenia.model;

import java.util.List;

/**
 * 积分兑换记录（OpExchangePoint.do）
 */
public class ScoreQueryService extends Base {
	private static final long serialVersionUID = 1L;
	private List<ExchangeRecordItem> list;

	public List<ExchangeRecordItem> getList() {
		return list;
	}

	/**
	 * 一条兑换记录
	 */
	public static class ExchangeRecordItem {
		private String date;// yyyy-MM-dd HH:mm:ss
		private String name;
		private String point;// 消费的积分

		public String getDate() {
			return date;
		}

		public String getName() {
			return name;
		}

		public String getPoint() {
			return point;
		}
	}
}
