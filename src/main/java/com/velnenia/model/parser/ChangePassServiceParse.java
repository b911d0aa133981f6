/*
 * Reads a response as a plain Base object through the shared Gson; null content yields null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Base;
import com.google.gson.JsonParseException;

public class ChangePassServiceParse extends BaseParser<Base> {
	@Override
	public Base parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, Base.class);
	}
}
