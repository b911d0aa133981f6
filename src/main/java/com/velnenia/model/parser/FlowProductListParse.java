/*
 * Maps JSON onto FlowProductList, a bean from a separate flow package, through the shared Gson;
 * null returns null.
 */
package com.velnenia.model.parser;

import com.chinamobile.n.flow.bean.FlowProductList;
import com.google.gson.JsonParseException;

public class FlowProductListParse extends BaseParser<FlowProductList> {

	@Override
	public FlowProductList parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, FlowProductList.class);
	}

}
