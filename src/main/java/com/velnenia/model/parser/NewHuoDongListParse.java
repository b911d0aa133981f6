/*
 * Parses a NewHuoDongList from JSON and, when its result code is 0, saves the original JSON text
 * in shared preferences under "newmaindata" and "sphuodong".
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.utils.SPUtils;
import com.google.gson.JsonParseException;

public class NewHuoDongListParse extends BaseParser<NewHuoDongList>{

	@Override
	public NewHuoDongList parseJSON(String json) throws JsonParseException {
		NewHuoDongList newHuoDongList;
		if (json == null) {
			newHuoDongList = null;
		} else {
			newHuoDongList = gson.fromJson(json, NewHuoDongList.class);
			if(newHuoDongList.getResult()==0){
				// The write is skipped when there is no application instance to supply a context.
				if(ApplicationEx.instance!=null)
					SPUtils.setStringPreferences(ApplicationEx.instance.getApplicationContext(), "newmaindata", "sphuodong", json);
			}
		}
		return newHuoDongList;
	}

}
