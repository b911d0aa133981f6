/*
 * Converts a JSON response into an AwardPhoneFare through the shared Gson; a null string returns
 * null at once.
 */
package com.velnenia.model.parser;

import com.velnenia.model.AwardPhoneFare;
import com.google.gson.JsonParseException;

public class AwardPhoneFareParse extends BaseParser<AwardPhoneFare> {

	@Override
	public AwardPhoneFare parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, AwardPhoneFare.class);
	}

}
