/*
 * Parses a NewService with gson and, when its result code is 0, saves the raw JSON under
 * "newmaindata" and "spenter" in shared preferences.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.NewService;
import com.velnenia.utils.SPUtils;
import com.google.gson.JsonParseException;

public class NewServiceParser extends BaseParser<NewService> {

	@Override
	public NewService parseJSON(String json) throws JsonParseException {
		NewService newservice;
		if (json == null) {
			newservice = null;
		} else {
			newservice = gson.fromJson(json, NewService.class);
			if(newservice.getResult()==0){
				if(ApplicationEx.instance!=null)
					SPUtils.setStringPreferences(ApplicationEx.instance, "newmaindata", "spenter", json);
			}
		}
		return newservice;
	}

}
