/*
 * Converts an order-check JSON response into an OrderCheck with gson, returning null for a null
 * string.
 */
package com.velnenia.model.parser;

import com.velnenia.model.OrderCheck;
import com.google.gson.JsonParseException;

/**
 * 获取订单解析类
 * @FileName OrderCheckParse.java
 * @Package com.velnenia.model.parser
 *
 */
public class OrderCheckParse extends BaseParser<OrderCheck>{

	@Override
	public OrderCheck parseJSON(String json) throws JsonParseException {
		OrderCheck orderCheck;
		if (json == null) {
			orderCheck = null;
		} else {
			// Malformed JSON makes gson throw, and that exception propagates unhandled to the
			// caller.
			orderCheck=gson.fromJson(json, OrderCheck.class);
		}
		return orderCheck;
	} 

}
