/*
 * Sends a payment request to the server on a background task and passes the signed parameters in
 * the reply to the IWXAPI payment SDK. WeixinPayHelper sets PubInfo.BusiCode and BusiData.BankCode
 * in the AdvPay JSON, stores the activity and the reply in static fields, and starts mWeixinTask.
 * The task posts through PhoneAppPayUtil.HttpPostHelper off the UI thread. Back on the UI thread,
 * it either builds a PayReq from a successful reply or shows an alert. The static fields are
 * shared between calls, so each new call overwrites them.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WeixinPayUtil {
	/**
	 * Replaced by the server reply whenever ReturnCode contains "0000", whether or not the reply
	 * holds an AppSignature.
	 */
	public static HttpRequestResultUtil httpRequestResultUtil = new HttpRequestResultUtil();

	public static HttpRequestResultUtil WeixinPayHelper(Activity activity,
			HttpRequestResultUtil result) {
		// Must be set before execute, because onPreExecute, doInBackground and onPostExecute all
		// read mactivity.
		mactivity = activity;
		data = result.rusultdata;
		JSONObject advpay = JSON.parseObject(result.rusultdata).getJSONObject(
				"AdvPay");
		advpay.getJSONObject("PubInfo").put("BusiCode", "3023");
		advpay.getJSONObject("BusiData").put("BankCode", "WX");
		// Rewraps the changed AdvPay as the only top-level key, so any other top-level fields of
		// the input are dropped.
		String str = "{\"AdvPay\":" + advpay.toJSONString() + "}";
		result.rusultdata = str;
		new mWeixinTask().execute(result);
		// Always returns null; the outcome arrives later in onPostExecute.
		return null;
	}

	static class mWeixinTask extends
			AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {

		private mWeixinTask() {
			super();
		}

		ZJ_CHINAMOBILE_PAY_ProgressBar dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(mactivity);
			dialog.setTitle("微信支付连接中...     ");
		}

		ZJ_CHINAMOBILE_PAY_AlertDialogOne ad = null;

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {

			// A null result means HttpPostHelper threw or returned null in doInBackground.
			if ((result == null)) {
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
				ad.setTitle("服务器未知异常");
				ad.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						if (dialog != null) {
							dialog.dismiss();}
					}
				});
			} else if (result.checkstatus && result.rusultdata != null
					&& result.rusultdata.length() != 0
					&& JSON.parseObject(result.rusultdata).getJSONObject("AdvPay")
							.getJSONObject("PubInfo").getString("ReturnCode")
							.contains("0000")) {
				httpRequestResultUtil = result;
				PayReq req = new PayReq();
				String str = null;
				if (result.rusultdata.contains("AppSignature")) {
					str = JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData")
							.getString("AppSignature");
					Map<String, String> m = new HashMap<String, String>();
					// Drops the last character of the signature string, splits the rest on commas,
					// and splits each piece at its first colon. For example, "appid:a1,sign:s9X"
					// gives appid=a1 and sign=s9. A piece with no colon makes substring(0, -1)
					// throw.
					str = str.substring(0, str.length() - 1);
					String[] kvs = str.split(",");
					for (String kv : kvs) {
						m.put(kv.substring(0, kv.indexOf(":")),
								kv.substring(kv.indexOf(":") + 1));
					}
					req.appId = m.get("appid");
					req.partnerId = m.get("partnerid");
					req.prepayId = m.get("prepayid");
					req.nonceStr = m.get("noncestr");
					req.timeStamp = m.get("timestamp");
					req.packageValue = m.get("package");
					req.sign = m.get("sign");
					// The SDK instance is created with the appid taken from the reply.
					IWXAPI api = WXAPIFactory.createWXAPI(mactivity, req.appId);
					if (api.sendReq(req)) {
						Log.e("0.0", "微信支付调用成功");
					}
					if (dialog != null)
						dialog.dismiss();
				}

			} else {
				if (dialog != null)
					dialog.dismiss();
				// Uses ReturnMsg from the reply's PubInfo as the alert title.
				String str = JSON.parseObject(result.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("PubInfo")
						.getString("ReturnMsg");
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
				ad.setTitle(str);
				ad.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
			}
		}

		@Override
		protected HttpRequestResultUtil doInBackground(
				HttpRequestResultUtil... params) {
			HttpRequestResultUtil rst = null;
			try {
				// Runs off the UI thread. Any exception is printed and becomes a null result,
				// which onPostExecute reports as an unknown server error.
				rst = PhoneAppPayUtil.HttpPostHelper(params[0], mactivity);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rst;
		}
	}
	

	/**
	 * Holds the reply JSON as it was passed in, before its AdvPay was rewritten.
	 */
	public static String data;
	/**
	 * Holds the activity from the latest WeixinPayHelper call; it is used for the dialogs and for
	 * creating the SDK instance.
	 */
	public static Activity mactivity;
}
