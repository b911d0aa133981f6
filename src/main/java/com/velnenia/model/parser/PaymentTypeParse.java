/*
 * Maps a JSON string onto a PaymentType through the inherited gson instance; null input yields
 * null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.PaymentType;
import com.google.gson.JsonParseException;

public class PaymentTypeParse extends BaseParser<PaymentType>{

	@Override
	public PaymentType parseJSON(String json) throws JsonParseException {
		PaymentType paymentType;
		if (json == null) {
			paymentType = null;
		} else {
			paymentType=gson.fromJson(json, PaymentType.class);
		}
		return  paymentType;
	}

	

	
}
