/*
 * Deserializes a HuoDongList from JSON with the shared Gson; a null string is passed back as null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.HuoDongList;
import com.google.gson.JsonParseException;

public class HuoDongListParse extends BaseParser<HuoDongList> {
	@Override
	public HuoDongList parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content,HuoDongList.class);
	}
}
