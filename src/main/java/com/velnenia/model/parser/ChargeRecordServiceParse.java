/*
 * Logs the raw JSON and deserializes it into a ChargeRecordService with the inherited Gson; a null
 * string returns null before any logging or parsing.
 */
package com.velnenia.model.parser;

import com.velnenia.model.ChargeRecordService;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class ChargeRecordServiceParse extends BaseParser<ChargeRecordService> {

	@Override
	public ChargeRecordService parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogD("客户端:", "充值记录返回结果"+content);
			return gson.fromJson(content, ChargeRecordService.class);
		}
	}

}
