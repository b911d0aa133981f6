/*
 * Logs the raw response, then deserializes it into HallInfos with the inherited Gson; null content
 * returns null and nothing is logged.
 */
package com.velnenia.model.parser;

import com.velnenia.model.HallInfos;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class HallInfosParse extends BaseParser<HallInfos> {
	@Override
	public HallInfos parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogD("营业厅数据返回结果="+ content);
			return gson.fromJson(content,HallInfos.class);
		}
	}
}
