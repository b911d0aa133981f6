/*
 * Converts a JSON string into a PrePayment with the inherited gson instance; null input returns
 * null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.PrePayment;
import com.google.gson.JsonParseException;

public class PrePaymentParser extends BaseParser<PrePayment>{

	@Override
	public PrePayment parseJSON(String json) throws JsonParseException {
		PrePayment prePayment;
		if (json == null) {
			prePayment = null;
		} else {
			prePayment=gson.fromJson(json, PrePayment.class);
		}
		return prePayment;
	}
	

}
