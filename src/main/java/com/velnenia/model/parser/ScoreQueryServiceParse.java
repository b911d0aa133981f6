/*
 * Logs the raw JSON under a debug tag and maps it onto a ScoreQueryService with gson; a null
 * string skips both and returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.ScoreQueryService;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class ScoreQueryServiceParse extends BaseParser<ScoreQueryService> {

	@Override
	public ScoreQueryService parseJSON(String json) throws JsonParseException {
		ScoreQueryService scoreQueryService;
		if (json == null) {
			scoreQueryService = null;
		} else {
			MyLogUtil.LogD("客户端:", "积分返回结果"+json);
			scoreQueryService=gson.fromJson(json, ScoreQueryService.class);
		}
		return scoreQueryService;
	}

	
	
	
}
