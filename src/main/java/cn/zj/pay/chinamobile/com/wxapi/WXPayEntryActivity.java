/*
 * Receives the payment result that the SDK delivers to this activity and turns it into a follow-up
 * notice to the payment server. onCreate and onNewIntent hand the intent to api.handleIntent,
 * which calls back onResp, and onResp forwards payment responses to mHandler with the error code
 * as msg.what. The handler copies the key pair from WeixinPayUtil.httpRequestResultUtil into the
 * shared static wXHttpRequestResultUtil. It then rebuilds the earlier response's AdvPay JSON as a
 * notice and posts it on a new thread through PhoneAppPayUtil.HttpPostHelper, which then finishes
 * the activity.
 */
package cn.zj.pay.chinamobile.com.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.zj.pay.chinamobile.com.R;
import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信客户端回调activity示例
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	private static final String TAG = "WXPayEntryActivity";
	private ProgressDialog dialog;
	/**
	 * Static, so one instance is shared by every callback and its fields are overwritten on each
	 * message; the posting thread reads it after handleMessage has returned.
	 */
	private static HttpRequestResultUtil wXHttpRequestResultUtil=new HttpRequestResultUtil();
	
	
    private Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
			dialog = ProgressDialog.show(WXPayEntryActivity.this,null,null,false);
			
			// With both keys set here, HttpPostHelper uses them instead of reading privateKey and
			// publicKey out of the message body.
			wXHttpRequestResultUtil.keyprivate = WeixinPayUtil.httpRequestResultUtil.keyprivate;
	    	wXHttpRequestResultUtil.keypublic = WeixinPayUtil.httpRequestResultUtil.keypublic;
	    	final int errCode=msg.what;
	    	
	    	Runnable bankpaynotice=null;
	    	
			switch (msg.what) {
			case 0://支付成功
				// 验证
				
				if(WeixinPayUtil.httpRequestResultUtil!=null&&WeixinPayUtil.httpRequestResultUtil.rusultdata.length()!=0){
					// The notice reuses the stored response's AdvPay object, takes PaySeq from the
					// order JSON in WeixinPayUtil.data as TransactionId, and sets BusiCode 3027
					// and Status 0; AppSignature is stored as null, which fastjson leaves out of
					// toJSONString by default.
					JSONObject json = JSON.parseObject(WeixinPayUtil.httpRequestResultUtil.rusultdata).getJSONObject("AdvPay");
					String trasactionid = JSON.parseObject(WeixinPayUtil.data).getJSONObject("AdvPay").getJSONObject("BusiData").getString("PaySeq");
					json.getJSONObject("BusiData").put("TransactionId",trasactionid);
					json.getJSONObject("PubInfo").put("BusiCode","3027");
					json.getJSONObject("BusiData").put("Status","0");
					json.getJSONObject("BusiData").put("AppSignature",null);
					wXHttpRequestResultUtil.rusultdata = "{\"AdvPay\":"+json.toJSONString()+"}";
					
					// Runs off the main thread because HttpPostHelper performs network I/O;
					// failures are only printed, so finish() is reached either way.
					bankpaynotice = new Runnable() {
						@Override
						public void run() {
							try {
								PhoneAppPayUtil.HttpPostHelper(wXHttpRequestResultUtil, WXPayEntryActivity.this);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							finish();
						}
					};
				}
				break;
			case 2:
				break;
			// Every other code, negative ones included, sends the same notice as the success
			// branch, also with Status 0.
			default:
				if(WeixinPayUtil.httpRequestResultUtil.rusultdata!=null&&WeixinPayUtil.httpRequestResultUtil.rusultdata.length()!=0){
					JSONObject json = JSON.parseObject(WeixinPayUtil.httpRequestResultUtil.rusultdata).getJSONObject("AdvPay");
					String trasactionid = JSON.parseObject(WeixinPayUtil.data).getJSONObject("AdvPay").getJSONObject("BusiData").getString("PaySeq");
					json.getJSONObject("BusiData").put("TransactionId",trasactionid);
					json.getJSONObject("PubInfo").put("BusiCode","3027");
					json.getJSONObject("BusiData").put("Status","0");
					json.getJSONObject("BusiData").put("AppSignature",null);
					wXHttpRequestResultUtil.rusultdata = "{\"AdvPay\":"+json.toJSONString()+"}";
					
					bankpaynotice = new Runnable() {
						@Override
						public void run() {
							try {
								PhoneAppPayUtil.HttpPostHelper(wXHttpRequestResultUtil, WXPayEntryActivity.this);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Intent intent = new Intent();
							intent.setClass(WXPayEntryActivity.this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
							// 传递参数
							intent.putExtra("FromWXPayMessage",errCode);
							finish();
						}
					};
				}
				break;
			}
			
			// When bankpaynotice is still null (code 2, or no stored result data), the thread has
			// no target and does nothing, so the activity is not finished here.
			Thread Querythread = new Thread(bankpaynotice);
			Querythread.start();
		}
	};
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.zjchinamobilepay_wx_pay_result);
        
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		api.handleIntent(getIntent(), this);
		View view = new View(getApplicationContext());
		view.clearAnimation();
		view.setVisibility(View.GONE);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Replaces the stored intent so later getIntent() calls see the newest callback rather
        // than the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		Log.d(TAG, "onPayFinish, errCode = " + resp.getType());

		// Other response types are only logged and dropped.
		if (resp.getType() == 5)//支付结果通知
		{
			Message msg = new Message();

			// errCode becomes msg.what, which picks the switch branch; sendMessage delivers it on
			// the thread that created mHandler, the activity's main thread.
			msg.what = resp.errCode;
			msg.obj = resp.errCode;
			mHandler.sendMessage(msg);
		}
	}
}
