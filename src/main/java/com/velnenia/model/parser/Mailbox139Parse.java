/*
 * Deserializes a Mailbox139 through Gson and returns null for both null and empty content, so an
 * empty string never reaches Gson.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Mailbox139;
import com.google.gson.JsonParseException;

public class Mailbox139Parse extends BaseParser<Mailbox139> {
	@Override
	public Mailbox139 parseJSON(String content) throws JsonParseException {
		 if(content!=null && !"".equals(content)){
			 return gson.fromJson(content, Mailbox139.class);
		 }else{
			 return null;
		 }
	}
}
