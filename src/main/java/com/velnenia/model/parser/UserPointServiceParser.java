/*
 * Deserializes a UserPointService from JSON with gson and passes a null string through as null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.UserPointService;
import com.google.gson.JsonParseException;

public class UserPointServiceParser extends BaseParser<UserPointService> {

	@Override
	public UserPointService parseJSON(String json) throws JsonParseException {
		UserPointService userPointService;
		if(json==null) {
			userPointService=null;
		} else {
			// Malformed input makes gson throw, and this method does not catch it.
			userPointService=gson.fromJson(json, UserPointService.class);
		}
		return userPointService;
	}

}
