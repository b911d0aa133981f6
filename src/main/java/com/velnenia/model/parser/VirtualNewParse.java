/*
 * Deserializes a VirtualNewService from JSON through the inherited gson field, returning null for
 * null input.
 */
package com.velnenia.model.parser;

import com.velnenia.model.VirtualNewService;
import com.google.gson.JsonParseException;

public class VirtualNewParse extends BaseParser<VirtualNewService>{

	@Override
	public VirtualNewService parseJSON(String json) throws JsonParseException {
		VirtualNewService virtualNewService;
		if(json==null) {
			virtualNewService=null;
		} else {
			virtualNewService=gson.fromJson(json, VirtualNewService.class);
		}
		return virtualNewService;
	}

}
