/*
 * Converts a JSON string into a VirtualNetService with gson; a null string gives a null result.
 */
package com.velnenia.model.parser;

import com.velnenia.model.VirtualNetService;
import com.google.gson.JsonParseException;

public class VirtualNetServiceParse extends BaseParser<VirtualNetService>{

	@Override
	public VirtualNetService parseJSON(String json)
			throws JsonParseException {
		
		VirtualNetService virtualNetService;
		if (json == null) {
			virtualNetService = null;
		} else {
			// Any gson parse error propagates, since nothing is caught here.
			virtualNetService=gson.fromJson(json, VirtualNetService.class);
		}
		return virtualNetService; 

	}

	

}
