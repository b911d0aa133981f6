/*
 * Stand-in for the Alipay SDK's PayTask, which no registry serves. Alipay is a payment service
 * that is not rebuilt here: no order is ever paid, and pay answers with a result whose status is
 * not the paid status 9000, in the resultStatus={..};memo={..};result={..} form the app reads.
 * Only a test may set the private field paid (by reflection), to follow the paid path.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid;

	public PayTask(Activity activity) {
	}

	/** Blocks like the real call, so the app runs it off the main thread. */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={支付宝不可用，订单未支付};result={}";
	}
}
