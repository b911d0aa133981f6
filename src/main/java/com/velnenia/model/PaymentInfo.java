package com.velnenia.model;

/**
 * 充值金额选项（PaymentInfo.do）
 */
public class PaymentInfo extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * 一个充值金额按钮
	 */
	public static class PaymentItemInfo {
		private String price;// 金额
		private String image;// 图片地址

		public String getPrice() {
			return price;
		}

		public String getImage() {
			return image;
		}
	}
}
