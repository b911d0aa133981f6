/*
 * Turns a JSON response string into an AccountBalanceService with the shared Gson instance and
 * passes a null string through as null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.AccountBalanceService;
import com.google.gson.JsonParseException;

public class AccountBalanceServiceParser extends BaseParser<AccountBalanceService> {
	@Override
	public AccountBalanceService parseJSON(String content) throws JsonParseException {
		return content == null ? null : gson.fromJson(content, AccountBalanceService.class);
	}
}
