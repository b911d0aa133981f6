/*
 * Logs the raw response text and then deserializes it into a MyFlowDayList with gson; null input
 * returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.MyFlowDayList;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class MyFlowDayListParse extends BaseParser<MyFlowDayList>{

	@Override
	public MyFlowDayList parseJSON(String json) throws JsonParseException {
		MyFlowDayList flowDayList;
		if (json == null) {
			flowDayList = null;
		} else {
			// The log call comes before deserialization, so the text is recorded even if gson then
			// throws.
			MyLogUtil.LogD("客户端:", "我的应用流量排行日期返回结果"+json);
			flowDayList=gson.fromJson(json, MyFlowDayList.class);
		}
		return flowDayList;
	}

	
	
	
}
