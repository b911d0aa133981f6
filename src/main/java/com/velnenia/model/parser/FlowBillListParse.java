/*
 * Logs the raw response, then deserializes it into a FlowBillList with the shared Gson; null
 * content returns null and logs nothing.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowBillList;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class FlowBillListParse extends BaseParser<FlowBillList> {
	@Override
	public FlowBillList parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogD("客户端:", "我的flowbill返回结果"+content);
			return gson.fromJson(content, FlowBillList.class);
		}
	}
}
