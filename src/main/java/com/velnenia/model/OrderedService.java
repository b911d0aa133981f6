package com.velnenia.model;

/**
 * 已订购业务
 */
public class OrderedService extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * 一项已订购业务
	 */
	public static class OrderedServiceItem {
		private String name;// 业务名称

		public String getName() {
			return name;
		}
	}
}
