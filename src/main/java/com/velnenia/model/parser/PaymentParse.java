/*
 * Logs the incoming JSON and maps it onto a Payment object via gson, giving null when the input is
 * null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Payment;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class PaymentParse extends BaseParser<Payment>{

	@Override
	public Payment parseJSON(String json) throws JsonParseException {
		Payment payment;
		if (json == null) {
			payment = null;
		} else {
			MyLogUtil.LogD("客户端", "充值报文" + json);
			payment = gson.fromJson(json, Payment.class);
		}
		return payment;
	}

	
}
