package com.velnenia.model;

/**
 * 充值下单结果（PayMentServlet.do）
 */
public class NewPayment extends Base {
	private static final long serialVersionUID = 1L;
	private String pay;// 支付页面地址

	public String getPay() {
		return pay;
	}
}
