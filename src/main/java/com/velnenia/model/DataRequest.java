/*
 * Bundles one request's settings in public mutable fields read directly; only showDialgFlag,
 * requestMethod (1) and bCheckSession start non-default.
 */
package com.velnenia.model;

import android.content.Context;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.sync.http.RequestParams;

public class DataRequest {
	public Context context;
	public boolean showDialgFlag = true;
	public int cacheFlag;
	public int requestMethod = 1;
	public RequestParams requestParams;
    public BaseParser<?> jsonParse;
	public String url;
	public String content;//传递字符串的时候
	public boolean bCheckSession = true;
}
