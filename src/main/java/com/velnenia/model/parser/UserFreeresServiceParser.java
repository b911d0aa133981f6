/*
 * Converts a JSON string into a UserFreeresService through the inherited gson field; null input
 * yields null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.UserFreeresService;
import com.google.gson.JsonParseException;

public class UserFreeresServiceParser extends BaseParser<UserFreeresService> {

	@Override
	public UserFreeresService parseJSON(String json)throws JsonParseException {
		UserFreeresService userFreeresService;
		if (json == null) {
			userFreeresService = null;
		} else {
			// Nothing is caught, so a gson parse error reaches the caller.
			userFreeresService=gson.fromJson(json, UserFreeresService.class);
		}
		return userFreeresService; 
	}

	

}
