/*
 * Deserializes a FamilyAddCheck from JSON through the base class Gson; null content returns null
 * unchanged.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FamilyAddCheck;
import com.google.gson.JsonParseException;

public class FamilyAddCheckParse extends BaseParser<FamilyAddCheck> {
	@Override
	public FamilyAddCheck parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, FamilyAddCheck.class);
	}
}
