/*
 * Turns JSON content into a FamilyAdd using the shared Gson; null input returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FamilyAdd;
import com.google.gson.JsonParseException;

public class FamilyAddParse extends BaseParser<FamilyAdd> {
	@Override
	public FamilyAdd parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, FamilyAdd.class);
	}
}
