/*
 * Deserializes a Search from JSON with gson, returning null when the input is null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Search;
import com.google.gson.JsonParseException;

public class SearchParse extends BaseParser<Search>{

	@Override
	public Search parseJSON(String json) throws JsonParseException {
		Search search;
		if(json==null){
			search=null;
		}else{
			search=gson.fromJson(json, Search.class);
		}
		
		return search;
	}

	

}
