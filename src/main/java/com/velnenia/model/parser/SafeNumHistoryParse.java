/*
 * Logs the raw response with the verbose logger, then maps it onto a SafeNumHistory with gson; a
 * null string yields null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.SafeNumHistory;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class SafeNumHistoryParse extends BaseParser<SafeNumHistory>{

	@Override
	public SafeNumHistory parseJSON(String json) throws JsonParseException {
		SafeNumHistory safeNumHistory;
		if(json==null){
			safeNumHistory=null;
		}else{
			MyLogUtil.LogV("SafeNumHistory结果="+json);
			safeNumHistory=gson.fromJson(json,SafeNumHistory.class);
		}
		return safeNumHistory;
	}

}
