/*
 * Deserializes a FlowMonthlyList from a JSON string through the inherited Gson; a null string
 * returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowMonthlyList;
import com.google.gson.JsonParseException;

public class FlowMonthlyListParse extends BaseParser<FlowMonthlyList> {
	@Override
	public FlowMonthlyList parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, FlowMonthlyList.class);
	}
}
