/*
 * Logs the raw content at verbose level, then deserializes it into a FlowShare with the inherited
 * Gson; null content returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowShare;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class FlowShareParser extends BaseParser<FlowShare> {
	@Override
	public FlowShare parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogV("FlowShare结果=" + content);
			return gson.fromJson(content, FlowShare.class);
		}
	}
}
