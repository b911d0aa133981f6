/*
 * Deserializes a MobileLoginResult from JSON and, when its result code is 0 and it carries a city
 * id, saves that id in shared preferences.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.MobileLoginResult;
import com.velnenia.utils.SPUtils;
import com.google.gson.JsonParseException;

public class MobileLoginResultParser extends BaseParser<MobileLoginResult> {

	@Override
	public MobileLoginResult parseJSON(String json) throws JsonParseException {
		MobileLoginResult result;
		if (json == null) {
			result = null;
		} else {
			result = gson.fromJson(json, MobileLoginResult.class);
			if(result.getResult()==0){
				String cityid=result.getCityid();
				// Null or empty city ids are not written, so any previously stored city id stays
				// as it was.
				if(cityid!=null&&cityid.length()>0){
					// The preference write needs the application's context, so it is skipped when
					// no application instance exists.
					if(ApplicationEx.instance!=null)
					SPUtils.setStringPreferences(ApplicationEx.instance.getApplicationContext(), "user", "cityid", cityid);
				}
			}
		}
		return result;
	}

}
