/*
 * Deserializes a Gprs from JSON after making sure the payload has an isClose field, and any parse
 * error yields a Gprs with every value zeroed instead of an exception. Null input returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Gprs;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

/**
 * GPRS数据解析
 *
 */
public class GprsParse extends BaseParser<Gprs> {
	@Override
	public Gprs parseJSON(String content) throws JsonParseException {
		if (content == null) {
			return null;
		} else {
			StringBuffer jsons = new StringBuffer(content);
			// Adds an isClose field by inserting before the last closing brace:
			// {"total":5} becomes {"total":5,'isClose':false}.
			if (!content.contains("isClose")) {
				int end = jsons.lastIndexOf("}");
				// lastIndexOf gives -1 when there is no closing brace, so such content is left as
				// it is; for {} end is 1 and the "{" before it drops the comma, giving
				// {'isClose':false}.
				if (end > 0) {
					String str = (jsons.substring(0, end).trim().endsWith("{") ? "" : ",") + "'isClose':false";
					jsons.insert(end, str);
				}
			}
			content = jsons.toString();
			MyLogUtil.LogD("客户端:", "GPRS返回结果=" + content);
			Gprs gprs = null;
			try {
				gprs = gson.fromJson(content, Gprs.class);
			} catch (Exception e) {
				gprs = new Gprs();
				gprs.setTotal(0f);
				gprs.setTotal_xs(0f);
				gprs.setCurrent(0f);
				gprs.setCurrent_xs(0f);
				gprs.setAverage(0);
				gprs.setClose(false);
			}
			return gprs;
		}
	}
}
