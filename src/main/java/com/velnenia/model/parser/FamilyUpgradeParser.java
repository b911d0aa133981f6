/*
 * Extends the raw BaseParser, so parseJSON returns Object and callers cast the FamilyUpgrade
 * themselves; null yields null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FamilyUpgrade;
import com.google.gson.JsonParseException;

public class FamilyUpgradeParser extends BaseParser {
	@Override
	public Object parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, FamilyUpgrade.class);
	}
}
