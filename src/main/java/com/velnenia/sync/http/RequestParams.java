package com.velnenia.sync.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求参数，toString() 为 k=v&k=v 形式
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public RequestParams(Map<String, String> source) {
		super(source);
	}

	/**
	 * 返回参数表本身，调用方可直接 put
	 */
	public ConcurrentHashMap<String, String> getUrlParams() {
		return urlParams;
	}
}
