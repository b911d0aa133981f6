/*
 * Logs the raw response under the "free resource" tag, then maps it onto a FreeResourceList with
 * the shared Gson; null content returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FreeResourceList;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class FreeResourceListParse extends BaseParser<FreeResourceList> {
	@Override
	public FreeResourceList parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogD("free resource", ""+content);
			return gson.fromJson(content, FreeResourceList.class);
		}
	}
}
