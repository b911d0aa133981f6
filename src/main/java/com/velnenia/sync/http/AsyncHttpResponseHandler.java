package com.velnenia.sync.http;

import android.os.Message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 请求回调，调用方覆盖 onStart/onFinish/onSuccess(String)/onFailure
 * 
 * loopj 只用弱引用把应答交回主线程，回调对象在应答送达前被回收时应答会丢失，
 * 所以请求开始后由这里持有，结束消息处理后放开
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	private static final Set<AsyncHttpResponseHandler> pending = Collections
			.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	// 请求开始时才持有；取消的请求(线程已中断)送不出结束消息，在此放开
	@Override
	protected void sendMessage(Message msg) {
		if (msg.what == START_MESSAGE) {
			pending.add(this);
		} else if (msg.what == FINISH_MESSAGE && Thread.currentThread().isInterrupted()) {
			pending.remove(this);
		}
		super.sendMessage(msg);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == FINISH_MESSAGE) {
			pending.remove(this);
		}
	}
}
