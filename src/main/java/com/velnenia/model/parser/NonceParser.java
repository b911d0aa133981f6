/*
 * Deserializes a Nonce from a JSON response and logs the raw text under the "dev" tag beforehand;
 * null input returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Nonce;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

public class NonceParser extends BaseParser<Nonce> {

	@Override
	public Nonce parseJSON(String json) throws JsonParseException {
		Nonce nonce;
		if(json==null) {
			nonce=null;
		} else {
			MyLogUtil.LogD("dev", "NonceParser返回数据："+json);
			nonce=gson.fromJson(json, Nonce.class);
		}
		return nonce;
	}

}
