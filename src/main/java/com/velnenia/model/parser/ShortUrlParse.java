/*
 * Converts a JSON string into a ShortUrl with gson; a null string gives null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.ShortUrl;
import com.google.gson.JsonParseException;

public class ShortUrlParse extends BaseParser<ShortUrl>{

	@Override
	public ShortUrl parseJSON(String json) throws JsonParseException {
		ShortUrl shortUrl;
		if(json==null) {
			shortUrl=null;
		} else {
			shortUrl=gson.fromJson(json, ShortUrl.class);
		}
		return shortUrl;
	}

}
