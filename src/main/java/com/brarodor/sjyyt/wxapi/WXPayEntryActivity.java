/*
 * Receives WeChat payment results and reports them to the backend. onResp keeps only responses of
 * type 5 and posts their error code to mHandler. handleMessage shows a progress dialog and
 * rebuilds the order result held in WeixinPayUtil into a 3027 notification. It then posts that
 * notification on a new thread through PhoneAppPayUtil.HttpPostHelper and finishes.
 * WeixinPayUtil's result data, order data and key pair must be set before the payment returns.
 */
package com.brarodor.sjyyt.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;
import com.velnenia.utils.MyLogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;

	private ProgressDialog dialog;
	/**
	 * Static and reused across payments; handleMessage copies WeixinPayUtil's key pair into it on
	 * each result before posting.
	 */
	private static HttpRequestResultUtil wXHttpRequestResultUtil = new HttpRequestResultUtil();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_PAY_APP_ID");
		// Handles the launching intent; an intent that reaches an existing instance goes through
		// onNewIntent instead.
		api.handleIntent(getIntent(), this);
		View view1 = new View(getApplicationContext());
		view1.clearAnimation();
		view1.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is only created in handleMessage, so it is null if no result arrived.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	// 在微信成功支付后，会将用户引导到这里，消息通过mHandler发出，最后的业务处理在mHandler的handleMessage里面
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog = ProgressDialog.show(WXPayEntryActivity.this, null, null,
					false);
			MyLogUtil.LogD("0.0", "111");
			final int errCode = msg.what;
			wXHttpRequestResultUtil.keyprivate = WeixinPayUtil.httpRequestResultUtil.keyprivate;
			wXHttpRequestResultUtil.keypublic = WeixinPayUtil.httpRequestResultUtil.keypublic;
			// 支付结果通知(3027)：下单返回加上PaySeq与支付状态，同支付宝
			if (WeixinPayUtil.httpRequestResultUtil.rusultdata != null) {
				// Takes AdvPay from the order result and sets TransactionId to PaySeq from
				// WeixinPayUtil.data, BusiCode to 3027, and AppSignature to null. Status is "0"
				// only when errCode is 0, so -2 gives "1". The whole object is then rewrapped as
				// {"AdvPay":...}.
				JSONObject json = JSON.parseObject(WeixinPayUtil.httpRequestResultUtil.rusultdata).getJSONObject("AdvPay");
				json.getJSONObject("BusiData").put("TransactionId", JSON.parseObject(WeixinPayUtil.data).getJSONObject("AdvPay").getJSONObject("BusiData").getString("PaySeq"));
				json.getJSONObject("PubInfo").put("BusiCode", "3027");
				json.getJSONObject("BusiData").put("Status", errCode == 0 ? "0" : "1");
				json.getJSONObject("BusiData").put("AppSignature", null);
				wXHttpRequestResultUtil.rusultdata = "{\"AdvPay\":" + json.toJSONString() + "}";
			}

			MyLogUtil.LogD("0.0", "222:" + msg.what);

			// 查询线程
			Runnable bankpaynotice = null;
			// Code 0 also finishes WeixinPayUtil.mactivity after the post; every other code
			// finishes only this activity.
			switch (msg.what) {
			case 0: {
				if (WeixinPayUtil.httpRequestResultUtil != null
						&& WeixinPayUtil.httpRequestResultUtil.rusultdata
								.length() != 0) {
					bankpaynotice = new Runnable() {
						@Override
						public void run() {
							try {
								PhoneAppPayUtil.HttpPostHelper(
										wXHttpRequestResultUtil,
										WXPayEntryActivity.this);
							} catch (Exception e) {
								e.printStackTrace();
							}
							WeixinPayUtil.mactivity.finish();
							finish();
						}
					};
				}
			}
				break;
			default: {
				if (WeixinPayUtil.httpRequestResultUtil.rusultdata != null
						&& WeixinPayUtil.httpRequestResultUtil.rusultdata
								.length() != 0) {
					bankpaynotice = new Runnable() {
						@Override
						public void run() {
							try {
								PhoneAppPayUtil.HttpPostHelper(
										wXHttpRequestResultUtil,
										WXPayEntryActivity.this);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Intent intent = new Intent();
							intent.putExtra("FromWXPayMessage", errCode);
							finish();
						}
					};
				}
			}
				break;
			}
			Thread Querythread = new Thread(bankpaynotice);
			Querythread.start();
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the newest intent before it is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		MyLogUtil.LogD(TAG, "onPayFinish, errCode = " + resp.errCode);
		MyLogUtil.LogD(TAG, "onPayFinish, errCode = " + resp.getType());
		// Only type 5 responses reach mHandler; the code travels as msg.what, which handleMessage
		// reads.
		if (resp.getType() == 5) {
			Message msg = new Message();
			msg.what = resp.errCode;
			msg.obj = resp.errCode;
			mHandler.sendMessage(msg);
		}
	}

}
