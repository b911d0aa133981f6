/*
 * Maps a JSON string onto a TuiDingService with gson, returning null when the string is null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.TuiDingService;
import com.google.gson.JsonParseException;

public class TuiDingServiceParse extends BaseParser<TuiDingService>{

	@Override
	public TuiDingService parseJSON(String json) throws JsonParseException {
		TuiDingService tuiDingService;
		if (json == null) {
			tuiDingService = null;
		} else {
			tuiDingService=gson.fromJson(json, TuiDingService.class);
		}
		return tuiDingService; 
	}

	

}
