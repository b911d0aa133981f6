/*
 * Deserializes a QRCodeInfo from JSON with gson, returning null for null input.
 */
package com.velnenia.model.parser;

import com.velnenia.model.QRCodeInfo;
import com.google.gson.JsonParseException;

/**
 * BaseParser is extended here without a type argument, so the QRCodeInfo return type comes only
 * from this override.
 */
public class QRCodeInfoParse extends BaseParser{
	
	@Override
	public QRCodeInfo parseJSON(String json) throws JsonParseException {
		QRCodeInfo qRCodeInfo;
		if (json == null) {
			qRCodeInfo = null;
		} else {
			qRCodeInfo=gson.fromJson(json, QRCodeInfo.class);
		}
		return qRCodeInfo;
	}

}
