/*
 * Deserializes a MainInfo. When its result code is 0 and a bill is present, it also caches the raw
 * JSON in the "floatdata" preferences under the stored userName; null content returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.MainInfo;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.google.gson.JsonParseException;

public class MainInfoParse extends BaseParser<MainInfo> {
	@Override
	public MainInfo parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			try {
				MyLogUtil.LogV("MainInfoParse=" + content);
				MainInfo maininfo = gson.fromJson(content, MainInfo.class);
				if(0 == maininfo.getResult()){
					if(maininfo.getBill() != null){
						if(ApplicationEx.instance != null)
						{
							String filename = SPUtils.getStringPreference(ApplicationEx.instance.getApplicationContext(), "user", "userName", "");
							if(filename !=null )
							{
								if(filename.length()>0){
								    SPUtils.setStringPreferences(ApplicationEx.instance.getApplicationContext(), "floatdata", filename,content);
								}
					     	}
						}
						
					}
				}
			} catch (Exception e) {
				// Any failure in the first parse or the caching step is only logged, including a
				// null result from empty content.
				MyLogUtil.LogE("MainInfoParse="+e.toString());
			}
			// The returned object comes from a second parse outside the try, so a malformed body
			// throws JsonParseException here.
			return gson.fromJson(content, MainInfo.class);
		}
		 
	}
}
