/*
 * Maps a JSON string onto a PwdProtect via the inherited gson field; a null string gives null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.PwdProtect;
import com.google.gson.JsonParseException;

public class PwdProtectParser extends BaseParser<PwdProtect> {

	@Override
	public PwdProtect parseJSON(String json) throws JsonParseException {
		PwdProtect pwdProtect;
		if(json==null) {
			pwdProtect=null;
		} else {
			pwdProtect=gson.fromJson(json, PwdProtect.class);
		}
		return pwdProtect;
	}

}
