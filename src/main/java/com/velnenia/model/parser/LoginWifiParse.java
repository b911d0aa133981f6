/*
 * Deserializes a LoginWifiResult and, as a side effect, stores its city id in the "user"
 * preferences when the result code is 0.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.LoginWifiResult;
import com.velnenia.utils.SPUtils;
import com.google.gson.JsonParseException;

public class LoginWifiParse  extends BaseParser<LoginWifiResult> {
	@Override
	public LoginWifiResult parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			LoginWifiResult dd=gson.fromJson(content, LoginWifiResult.class);
			// an empty body parses to null
			if(dd != null && 0 == dd.getResult()){
				String strcity = dd.getCityid();
				// Only a non-empty city id is stored, and only while ApplicationEx.instance
				// exists; otherwise the result is returned without touching preferences.
				if(strcity != null)
				{
					if(strcity.length()>0){				
						if(ApplicationEx.instance != null)
						{
							SPUtils.setStringPreferences(ApplicationEx.instance.getApplicationContext(), "user", "cityid", strcity);
						}
					}
				}
			}
			return dd;
		}
	}
}
