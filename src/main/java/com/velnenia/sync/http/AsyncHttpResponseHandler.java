package com.velnenia.sync.http;

import android.os.Message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 请求回调，调用方覆盖 onStart/onFinish/onSuccess(String)/onFailure
 * 
 * loopj 只用弱引用把应答交回主线程，回调对象在应答送达前被回收时应答会丢失，
 * 所以请求进行中由这里持有，结束消息处理后放开
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	private static final Set<AsyncHttpResponseHandler> pending = Collections
			.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	public AsyncHttpResponseHandler() {
		pending.add(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == FINISH_MESSAGE) {
			pending.remove(this);
		}
	}
}
