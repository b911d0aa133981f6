package com.velnenia.sync.http;

/**
 * 异步请求客户端，get/post 沿用 android-async-http，参数为本包的 RequestParams
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
