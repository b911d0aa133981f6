/*
 * Maps JSON content onto a DiscoveryRedDot with the inherited Gson instance; a null string simply
 * returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.DiscoveryRedDot;
import com.google.gson.JsonParseException;

public class DiscoveryRedDotParse extends BaseParser<DiscoveryRedDot> {
	@Override
	public DiscoveryRedDot parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, DiscoveryRedDot.class);
	}
}
