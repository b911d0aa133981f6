/*
 * Parses a JSON response into a Family with the inherited Gson; null yields null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Family;
import com.google.gson.JsonParseException;

public class FamilyParse extends BaseParser<Family> {
	@Override
	public Family parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, Family.class);
	}
}
