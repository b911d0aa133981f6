/*
 * Deserializes JSON into a BusinessListService using the base class Gson; when content is null the
 * method returns null directly.
 */
package com.velnenia.model.parser;

import com.velnenia.model.BusinessListService;
import com.google.gson.JsonParseException;

public class BusinessListServiceParse extends BaseParser<BusinessListService> {
	@Override
	public BusinessListService parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, BusinessListService.class);
	}
}
