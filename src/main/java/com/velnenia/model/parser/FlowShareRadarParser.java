/*
 * Deserializes a FlowShareRadar from JSON with the shared Gson after writing the raw response to
 * the debug log; null input returns null without logging.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowShareRadar;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class FlowShareRadarParser extends BaseParser<FlowShareRadar> {
	@Override
	public FlowShareRadar parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogD("客户端:", "雷达成员数据返回结果="+content);
			return gson.fromJson(content, FlowShareRadar.class);
		}
	}
}
