/*
 * Converts a JSON string into a Choice4gService using the shared Gson instance; null input is
 * returned as null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Choice4gService;
import com.google.gson.JsonParseException;

public class Choice4gServiceParse extends BaseParser<Choice4gService> {
	@Override
	public Choice4gService parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, Choice4gService.class);
	}
}
