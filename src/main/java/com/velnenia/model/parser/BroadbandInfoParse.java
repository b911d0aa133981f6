/*
 * Logs the raw response, then maps it onto a BroadbandInfo through the inherited Gson instance;
 * null content returns null and nothing is logged.
 */
package com.velnenia.model.parser;

import com.velnenia.model.BroadbandInfo;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class BroadbandInfoParse extends BaseParser<BroadbandInfo> {
	@Override
	public BroadbandInfo parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogD("客户端:", "宽带覆盖数据返回结果="+content);
			return gson.fromJson(content, BroadbandInfo.class);
		}
	}
}
