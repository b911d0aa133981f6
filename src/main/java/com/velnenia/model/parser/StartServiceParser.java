/*
 * Deserializes a StartService from JSON through the inherited gson instance, passing null input
 * through as null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.StartService;
import com.google.gson.JsonParseException;

public class StartServiceParser extends BaseParser<StartService> {

	@Override
	public StartService parseJSON(String json) throws JsonParseException {
		StartService service;
		if (json == null) {
			service=null;
		} else {
			service=gson.fromJson(json, StartService.class);
		}
		return service;
	}

	

}
