/*
 * Receives WeChat and Weibo callback intents in one activity. onCreate hands the launching intent
 * to both SDKs, and whichever recognizes it calls back onResp or onResponse. Each callback shows a
 * toast, forwards the raw error code as Message.what to a static Handler assigned elsewhere, and
 * finishes the activity. The handlers must be assigned before a callback arrives; the send is
 * wrapped in a try, so an exception there only prints a stack trace.
 */
package com.brarodor.sjyyt.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler,
		IWeiboHandler.Response {

	/**
	 * Static so the screen that started the request can still receive the result code after this
	 * short-lived activity has finished.
	 */
	public static Handler WXCodehandler;
	public static Handler WBCodehandler;

	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	private IWeiboShareAPI mWeiboShareAPI = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
		// Both SDKs inspect the same intent, and each calls back into this object only for an
		// intent it recognizes.
		api.handleIntent(getIntent(), this);

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, APP_KEY);
		mWeiboShareAPI.registerApp();// 将应用注册到微博客户端
		mWeiboShareAPI.handleWeiboResponse(getIntent(), this);

	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(final BaseResp resp) {
		int result = 0;
		// Maps the SDK error code to a string resource id for the toast; for example,
		// ERR_USER_CANCEL gives errcode_cancel, and any unlisted code gives errcode_unknown.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				// The raw SDK code is forwarded, not the mapped resource id.
				msg.what = resp.errCode;
				try {
					WXCodehandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		Utils.showToast(this, result);
		finish();
	}

	@Override
	public void onResponse(final BaseResponse baseResp) {
		// 0: 成功, 1: 取消, 2: 失败
		switch (baseResp.errCode) {
		// Follows the code meanings in the comment above; any other code shows no toast but is
		// still forwarded below.
		case 0:
			Utils.showToast(WXEntryActivity.this, "分享成功");
			break;
		case 1:
			Utils.showToast(WXEntryActivity.this, "分享取消");
			break;
		case 2:
			Utils.showToast(WXEntryActivity.this,
					"分享失败" + "Error Message: " + baseResp.errMsg);
			break;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = baseResp.errCode;
				try {
					WBCodehandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		finish();
	}

}
