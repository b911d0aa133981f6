/*
 * Deserializes a Bill from JSON with the shared Gson after logging the raw response; a null string
 * returns null and skips the log.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Bill;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class BillParse extends BaseParser<Bill> {
	@Override
	public Bill parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogD("客户端:", "账单返回结果=" + content);
			return gson.fromJson(content, Bill.class);
		}
	}
}
