/*
 * Maps a JSON response onto an AddressBookNewList through the inherited Gson instance; a null
 * input yields null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.AddressBookNewList;
import com.google.gson.JsonParseException;

public class AddressBookNewListParse extends BaseParser<AddressBookNewList> {
	@Override
	public AddressBookNewList parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, AddressBookNewList.class);
	}
}
