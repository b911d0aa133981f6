/*
 * Converts a JSON string into a NewPayment using the inherited gson instance; a null string gives
 * a null result.
 */
package com.velnenia.model.parser;

import com.velnenia.model.NewPayment;
import com.google.gson.JsonParseException;

public class NewPaymentParser extends BaseParser<NewPayment> {

	@Override
	public NewPayment parseJSON(String json) throws JsonParseException {
		NewPayment newPayment;
		if (json == null) {
			newPayment = null;
		} else {
			newPayment = gson.fromJson(json, NewPayment.class);
		}
		return newPayment;
	}

}
