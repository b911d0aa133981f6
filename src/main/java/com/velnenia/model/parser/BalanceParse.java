/*
 * Parses a JSON string into a Balance with the inherited Gson; null passes through as null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Balance;
import com.google.gson.JsonParseException;

public class BalanceParse extends BaseParser<Balance> {
	@Override
	public Balance parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, Balance.class);
	}
}
