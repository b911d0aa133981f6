/*
 * Deserializes a LoginWifiResult with the shared Gson and writes no preferences; null input
 * returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.LoginWifiResult;
import com.google.gson.JsonParseException;

public class LoginWifiResultParser extends BaseParser<LoginWifiResult>{

	@Override
	public LoginWifiResult parseJSON(String json) throws JsonParseException {
		return json == null ? null : gson.fromJson(json,LoginWifiResult.class);
	}

}
