/*
 * Converts a JSON response into a FlowRecommendList with the base class Gson instance; null
 * content is returned as null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowRecommendList;
import com.google.gson.JsonParseException;

public class FlowRecommendListParse extends BaseParser<FlowRecommendList> {
	@Override
	public FlowRecommendList parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, FlowRecommendList.class);
	}
}
