/*
 * Logs the raw JSON under the "category" tag, then deserializes it into a PublicList; null input
 * returns null and skips the log.
 */
package com.velnenia.model.parser;

import com.velnenia.model.PublicList;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class PublicListParse extends BaseParser<PublicList>{

	@Override
	public PublicList parseJSON(String json) throws JsonParseException {
		PublicList publicList;
		if (json == null) {
			publicList = null;
		} else {
			MyLogUtil.LogD("category", json);
			publicList = gson.fromJson(json, PublicList.class);
		}
		return publicList;
	}

}
