/*
 * Logs the raw JSON through the verbose logger and then deserializes it into a RedBag; null input
 * returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.RedBag;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class RedBagParse extends BaseParser<RedBag>{

	@Override
	public RedBag parseJSON(String json) throws JsonParseException{
		RedBag redBag;
		if(json==null){
			redBag=null;
		}else{
			MyLogUtil.LogV("RedBagParse="+json);
			redBag=gson.fromJson(json, RedBag.class);
		}
		return redBag;
	}

}
