/*
 * Maps a JSON string onto a VirtualService with gson; null input yields null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.VirtualService;
import com.google.gson.JsonParseException;

public class VirtualParse extends BaseParser<VirtualService> {

	@Override
	public VirtualService parseJSON(String json) throws JsonParseException {
		VirtualService virtual;
		if (json == null) {
			virtual = null;
		} else {
			virtual=gson.fromJson(json, VirtualService.class);
		}
		return virtual;
	}

}
