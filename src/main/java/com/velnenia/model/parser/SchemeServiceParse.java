/*
 * Converts a JSON string into a SchemeService through the inherited gson instance; null input
 * gives a null result.
 */
package com.velnenia.model.parser;

import com.velnenia.model.SchemeService;
import com.google.gson.JsonParseException;

public class SchemeServiceParse extends BaseParser<SchemeService>{

	@Override
	public SchemeService parseJSON(String json) throws JsonParseException {
		SchemeService schemeService;
		if (json == null) {
			schemeService = null;
		} else {
			schemeService=gson.fromJson(json, SchemeService.class);
		}
		return schemeService;
	}

}
