/*
 * Turns a JSON string into a NumLocationService through the inherited gson field; null input gives
 * a null result.
 */
package com.velnenia.model.parser;

import com.velnenia.model.NumLocationService;
import com.google.gson.JsonParseException;

public class NumLocationServiceParser extends BaseParser<NumLocationService>{

	@Override
	public NumLocationService parseJSON(String json) throws JsonParseException {
		NumLocationService numLocationService;
		if(json==null){
			numLocationService=null;
		}else {
			// Nothing is caught here, so gson's parse errors reach the caller.
			numLocationService=gson.fromJson(json, NumLocationService.class);
		}
		return numLocationService;
	}

}
