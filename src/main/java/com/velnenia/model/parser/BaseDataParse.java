/*
 * Deserializes a generic Base response through Gson after logging the raw content under the "pym"
 * tag; null content returns null without logging.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Base;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class BaseDataParse extends BaseParser<Base> {
	@Override
	public Base parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogD("pym", "BaseDataParse=" + content);
			return gson.fromJson(content, Base.class);
		}
	}

}
