/*
 * Maps a JSON string onto a SendMessage using the inherited gson field; null input yields null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.SendMessage;
import com.google.gson.JsonParseException;

public class SendMessageParser extends  BaseParser<SendMessage>{

	@Override
	public SendMessage parseJSON(String json) throws JsonParseException {
		SendMessage message;
		if(json==null) {
			message=null;
		} else {
			message=gson.fromJson(json, SendMessage.class);
		}
		return message;
	}

}
