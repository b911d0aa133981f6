/*
 * Deserializes a single FlowRecommend object from JSON using the shared Gson; null input returns
 * null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowRecommend;
import com.google.gson.JsonParseException;

public class FlowRecommendParse extends BaseParser<FlowRecommend> {
	@Override
	public FlowRecommend parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, FlowRecommend.class);
	}
}
