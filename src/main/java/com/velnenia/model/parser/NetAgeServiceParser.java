/*
 * Maps a JSON string onto a NetAgeService through the inherited gson field, returning null when
 * the input string is null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.NetAgeService;
import com.google.gson.JsonParseException;

public class NetAgeServiceParser extends BaseParser<NetAgeService> {

	@Override
	public NetAgeService parseJSON(String json) throws JsonParseException {
		NetAgeService netAgeService;
		if (json == null) {
			netAgeService = null;
		} else {
			netAgeService = gson.fromJson(json, NetAgeService.class);
		}
		return netAgeService;
	}

}
