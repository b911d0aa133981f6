/*
 * Deserializes a PeopleAttributeService from JSON with gson and passes a null string through as a
 * null result.
 */
package com.velnenia.model.parser;

import com.velnenia.model.PeopleAttributeService;
import com.google.gson.JsonParseException;

public class PeopleAttributeServiceParse extends BaseParser<PeopleAttributeService>{

	@Override
	public PeopleAttributeService parseJSON(String json)
			throws JsonParseException {
		PeopleAttributeService peopleAttributeService;
		if (json == null) {
			peopleAttributeService = null;
		} else {
			// Field mapping is left to gson and the field layout of PeopleAttributeService.
			peopleAttributeService=gson.fromJson(json, PeopleAttributeService.class);
		}
		return peopleAttributeService; 
	}

	

}
