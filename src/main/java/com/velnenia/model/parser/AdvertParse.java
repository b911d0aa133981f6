/*
 * Logs the raw content, then deserializes it into an Advert with the inherited Gson; null input
 * returns null without logging.
 */
package com.velnenia.model.parser;

import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class AdvertParse extends BaseParser<Advert> {
	@Override
	public Advert parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogD("客户端:", "充值页活动返回结果"+content);
			return gson.fromJson(content, Advert.class);
		}
	}
}
