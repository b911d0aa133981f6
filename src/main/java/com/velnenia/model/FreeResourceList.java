package com.velnenia.model;

/**
 * 流量包使用情况（FreeResourceList.do）
 */
public class FreeResourceList extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * 一个流量包：amount 已使用，total 总量，单位 KB
	 */
	public static class FreeResourceListItem {
		private float amount;
		private float total;
		private String productName;

		public float getAmount() {
			return amount;
		}

		public float getTotal() {
			return total;
		}

		public String getProductName() {
			return productName;
		}
	}
}
