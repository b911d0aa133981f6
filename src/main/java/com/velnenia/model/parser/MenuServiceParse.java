/*
 * Converts a JSON response string into a MenuService with the inherited gson instance, passing
 * null input straight through as a null result.
 */
package com.velnenia.model.parser;

import com.velnenia.model.MenuService;
import com.google.gson.JsonParseException;

public class MenuServiceParse extends BaseParser<MenuService>{

	@Override
	public MenuService parseJSON(String json) throws JsonParseException {
		MenuService service;
		if (json == null) {
			service=null;
		} else {
			service=gson.fromJson(json, MenuService.class);
		}
		return service;
	}

}
