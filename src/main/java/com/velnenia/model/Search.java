package com.velnenia.model;

/**
 * 猜你喜欢、热门业务
 */
public class Search extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * 一项业务
	 */
	public static class LikeItem {
		private String marketname;// 业务名称
		private String shortdesc;// 简介
		private String subscribers;// 订购人数
		private String configflag;

		public String getMarketname() {
			return marketname;
		}

		public String getShortdesc() {
			return shortdesc;
		}

		public String getSubscribers() {
			return subscribers;
		}

		public String getConfigflag() {
			return configflag;
		}
	}
}
