/*
 * Maps a JSON response to a BusinessList with the shared Gson after logging it under the "list"
 * tag; null input returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.BusinessList;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class BusinessListParse extends BaseParser<BusinessList> {
	@Override
	public BusinessList parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogD("list", content);
			return gson.fromJson(content, BusinessList.class);
		}
	}
}
