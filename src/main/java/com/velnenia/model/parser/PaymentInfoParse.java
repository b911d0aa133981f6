/*
 * Logs the full response text and then parses it into a PaymentInfo with gson; null input is
 * returned as null without logging.
 */
package com.velnenia.model.parser;

import com.velnenia.model.PaymentInfo;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class PaymentInfoParse extends BaseParser<PaymentInfo>{

	@Override
	public PaymentInfo parseJSON(String json) throws JsonParseException {
		PaymentInfo paymentInfo;
		if (json == null) {
			paymentInfo = null;
		} else {
			MyLogUtil.LogD("客户端:", "充值数据返回结果="+json);
			paymentInfo=gson.fromJson(json, PaymentInfo.class);
		}
		return paymentInfo;
	}
	

}
