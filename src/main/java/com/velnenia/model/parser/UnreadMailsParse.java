/*
 * Deserializes UnreadMails from JSON and treats both null and the empty string as no data.
 */
package com.velnenia.model.parser;

import com.velnenia.model.UnreadMails;
import com.google.gson.JsonParseException;

public class UnreadMailsParse extends BaseParser<UnreadMails>{

	@Override
	public UnreadMails parseJSON(String json) throws JsonParseException {
		UnreadMails unreadMails;
		// Empty text is caught here and returns null instead of being handed to gson.
		if (json == null || "".equals(json)) {
			unreadMails = null;
		} else {
			unreadMails=gson.fromJson(json, UnreadMails.class);
		}
		return unreadMails;
	}

}
