/*
 * Deserializes a JSON string into an AdvertCommon using the base class Gson; null content returns
 * null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.AdvertCommon;
import com.google.gson.JsonParseException;

public class AdvertCommonParse extends BaseParser<AdvertCommon> {
	@Override
	public AdvertCommon parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, AdvertCommon.class);
	}
}
