package com.velnenia.sync.http;

/**
 * 请求回调，调用方覆盖 onStart/onFinish/onSuccess(String)/onFailure
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
