/*
 * Logs the raw JSON and then deserializes it into an OrderedService with gson; a null string skips
 * both steps and returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.OrderedService;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class OrderdeServiceParse extends BaseParser<OrderedService> {

	@Override
	public OrderedService parseJSON(String json) throws JsonParseException {
		OrderedService orderedservice;
		if (json == null) {
			orderedservice = null;
		} else {
			MyLogUtil.LogD("客户端:", "我的业务返回结果"+json);
			orderedservice=gson.fromJson(json, OrderedService.class);
		}
		return orderedservice;
	}

	
	
	
}
