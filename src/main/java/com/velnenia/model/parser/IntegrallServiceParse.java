/*
 * Maps a JSON response onto an IntegrallService through the base class Gson; null content returns
 * null without parsing.
 */
package com.velnenia.model.parser;

import com.velnenia.model.IntegrallService;
import com.google.gson.JsonParseException;

public class IntegrallServiceParse  extends BaseParser<IntegrallService> {
	@Override
	public IntegrallService parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, IntegrallService.class);
	}
}
