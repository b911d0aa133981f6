/*
 * Parses a NewAdvertCommon from JSON and, when its result code is 0, stores the unparsed JSON text
 * in shared preferences.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.utils.SPUtils;
import com.google.gson.JsonParseException;

public class NewAdvertCommonParse extends BaseParser<NewAdvertCommon>{

	@Override
	public NewAdvertCommon parseJSON(String json) throws JsonParseException {
		NewAdvertCommon newAdvertCommon;
		if (json == null) {
			newAdvertCommon = null;
		} else {
			newAdvertCommon = gson.fromJson(json, NewAdvertCommon.class);
			// Only responses with result 0 are stored, so a non-zero result leaves the previously
			// saved text untouched.
			if(newAdvertCommon.getResult()==0){
				if(ApplicationEx.instance!=null)
					SPUtils.setStringPreferences(ApplicationEx.instance.getApplicationContext(), "newmaindata", "spadvert", json);
			}
		}
		return newAdvertCommon;
	}

}
