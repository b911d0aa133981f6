/*
 * Parses JSON content into a FlowType through the inherited Gson; null returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowType;
import com.google.gson.JsonParseException;

public class FlowTypeParse extends BaseParser<FlowType> {
	@Override
	public FlowType parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, FlowType.class);
	}
}
