/*
 * Logs the response text verbosely and deserializes it into a SafeNumInfo with gson, returning
 * null for null input.
 */
package com.velnenia.model.parser;

import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class SafeNumInfoParse extends BaseParser<SafeNumInfo>{

	@Override
	public SafeNumInfo parseJSON(String json) throws JsonParseException {
		SafeNumInfo safeNumInfo;
		if(json==null){
			safeNumInfo=null;
		}else{
			MyLogUtil.LogV("SafeNumInfo结果="+json);
			safeNumInfo=gson.fromJson(json, SafeNumInfo.class);
		}
		return safeNumInfo;
	}

}
