/*
 * Logs the raw response with the verbose logger, then deserializes it into a ScoreQueryNewData;
 * null input returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.ScoreQueryNewData;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class ScoreQueryNewDataParse extends BaseParser<ScoreQueryNewData>{

	@Override
	public ScoreQueryNewData parseJSON(String json) throws JsonParseException {
		ScoreQueryNewData data;
		if(json==null){
			data=null;
		}else{
			MyLogUtil.LogV("积分查询结果="+json);
			data=gson.fromJson(json, ScoreQueryNewData.class);
		}
		return data;
	}

}
