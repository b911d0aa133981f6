/*
 * Logs the response text under a debug tag and deserializes it into a SimType with gson; null
 * input returns null unlogged.
 */
package com.velnenia.model.parser;

import com.velnenia.model.SimType;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class SimTypeParser extends BaseParser<SimType>{
	@Override
	public SimType parseJSON(String json) throws JsonParseException {
		SimType simtype;
		if (json == null) {
			simtype = null;
		} else {
			MyLogUtil.LogD("客户端:", "SimType返回结果="+json);
			simtype=gson.fromJson(json, SimType.class);
		}
		return simtype;
	}

}
