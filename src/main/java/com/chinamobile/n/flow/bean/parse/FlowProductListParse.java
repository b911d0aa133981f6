/*
 * Turns a JSON string into a FlowProductList using the gson instance inherited from BaseParser.
 */
package com.chinamobile.n.flow.bean.parse;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.MyLogUtil;
import com.chinamobile.n.flow.bean.FlowProductList;
import com.google.gson.JsonParseException;

public class FlowProductListParse extends BaseParser<FlowProductList> {

	@Override
	public FlowProductList parseJSON(String json) throws JsonParseException {
		// Returns null on null input before logging; a malformed string makes fromJson throw
		// instead.
		if (json == null)
			return null;
		MyLogUtil.LogV("wdx", "FlowProductList:" + json);
		return gson.fromJson(json, FlowProductList.class);
	}
}
