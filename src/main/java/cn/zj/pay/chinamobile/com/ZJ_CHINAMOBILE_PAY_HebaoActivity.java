/*
 * Builds a payment page hosted in a WebView under the shared custom title bar. onCreate reads the
 * request JSON and both keys from the launching intent into httprequestresult and starts
 * mHeBaoTask. The task's background step rewrites the AdvPay request and posts it through
 * PhoneAppPayUtil. Its UI-thread step then either loads the returned signature URL in the WebView
 * or builds an alert that finishes the activity. Both the title back button and the Back key go
 * through backKeyDown, which reopens the main activity.
 */
package cn.zj.pay.chinamobile.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;

public class ZJ_CHINAMOBILE_PAY_HebaoActivity extends Activity {
    /**
     * Shared between onCreate and the task: onCreate fills in the request JSON and both keys, and
     * doInBackground replaces this reference with the post result, so after the task it holds the
     * response rather than the request.
     */
    private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	private WebView webView;
	private ImageButton PAY_Hebaobutton;
	/**
	 * Kept in a field so each alert's button listener can reach and dismiss the dialog it belongs
	 * to before finishing the activity.
	 */
	private ZJ_CHINAMOBILE_PAY_AlertDialogOne ad = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Must come before setContentView, because window features can only be requested before
        // content is set; the custom title layout is applied just after.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(webView);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(
				getApplication(), "layout", "zjchinamobilepay_theme"));
		// 设置头部标题
		TextView backmain = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleCenterView"));
		backmain.setText("浙江移动统一支付");

		// 返回按钮
		PAY_Hebaobutton = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		// 返回上一个页面
		PAY_Hebaobutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});

		// 和包支付 WebSet
		WebSettings settings = webView.getSettings();// 得到设置属性
		settings.setJavaScriptEnabled(true);// 启用JavaScript
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);// 设置布局方式
		settings.setDefaultTextEncodingName("utf-8");// 设置编码格式
		webView.addJavascriptInterface(new JSInterFace(this), "Func");// JS代码可通过Func调用本地方法
		webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled rather than continued, so the
                // page does not display.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this same WebView and returns true, so the navigation is
                // not handed to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only logged; no alert is shown and the activity stays open.
                Log.e("aaaa",description);
            }
        });
        webView.setFocusableInTouchMode(true);
		
        Intent intent = getIntent();
        httprequestresult.rusultdata = intent.getStringExtra("tongyi");
        httprequestresult.keyprivate = intent.getStringExtra("privatekey");
        httprequestresult.keypublic = intent.getStringExtra("publickey");
		// The post runs on the task's background thread, and its result comes back on the UI
		// thread in onPostExecute.
		new mHeBaoTask().execute(httprequestresult);

	}
	
	private class mHeBaoTask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog ;
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
			dialog.setTitle("和包支付,正在连接...        ");
		}
		
		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			
			// A null response means the post threw in doInBackground; the alert built here
			// finishes the activity when its button is pressed.
			if (result.rusultdata == null) {
		        ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
		        ad.setTitle("服务器未知异常");
		        ad.setPositiveButton("确定", new OnClickListener() {
		            @Override
		            public void onClick(View view) {
						ad.dismiss();
						finish();
		            }
		        });
			}else {
				// Success needs both the check flag and a ReturnCode under AdvPay.PubInfo that
				// contains 0000; otherwise the ReturnMsg from the same response becomes the alert
				// title.
				if(result.checkstatus ==true && JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")){
					//文本信息为转向支付中心的链接
					String url = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AppSignature").replaceFirst("^http:", "https:");
					webView.loadUrl(url);
					
				}else {
					ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
					ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
					ad.setPositiveButton("确定", new OnClickListener() {
					    @Override
					    public void onClick(View view) {
							ad.dismiss();
							finish();
					    }
					});
				}
				 
			}	
			 
		}
		
		@Override
		protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {
			// Rewrites the request taken from the intent: BusiCode and BankCode are overwritten
			// with fixed values. The AdvPay object is then wrapped back under a top-level AdvPay
			// key and stored into params[0], which is the activity's shared object.
			JSONObject advpay =JSON.parseObject(params[0].rusultdata).getJSONObject("AdvPay");
			  advpay.getJSONObject("PubInfo").put("BusiCode", "3023");
			  advpay.getJSONObject("BusiData").put("BankCode", "MO");
			  String requestData = "{" + "\"AdvPay\":" + advpay.toJSONString() + "}";
			   params[0].rusultdata = requestData;
			try {
				// If the post throws, the assignment never happens, so httprequestresult still
				// points at the input object; clearing its data sends onPostExecute down the
				// null-response branch.
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(params[0], ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
			} catch (Exception e) {
				httprequestresult.rusultdata =null;
			} 
			return httprequestresult;
		}
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		// Back is consumed here, so the default finish does not run and backKeyDown navigates
		// instead.
		case KeyEvent.KEYCODE_BACK:
			backKeyDown();
			res = true;
			break;

		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	public void backKeyDown() {
		// Reopens the main activity with its static kuaijiecheck value passed as the test extra,
		// then finishes so this page leaves the back stack.
		Intent intent = new Intent();
		intent.setClass(ZJ_CHINAMOBILE_PAY_HebaoActivity.this,
				ZJ_CHINAMOBILE_PAY_mainactivity.class);
		intent.putExtra("test",
				ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
		startActivity(intent);
		finish();
	}
	
	// JS函数与java函数的映射
	class JSInterFace {

		/**
		 * This object is registered for the page as Func; each method marked JavascriptInterface
		 * can be called from the page's script, and here each one only shows a toast using this
		 * context.
		 */
		private Context context;

		public JSInterFace(Context context) {
			this.context = context;
		}

		/**
		 * JS调用的Java方法
		 */
		@JavascriptInterface
		public void invokeAPK() {
			Toast.makeText(context, "这里被调用了方法一", Toast.LENGTH_SHORT).show();
			
		}

		/**
		 * JS调用的Java方法
		 */
		@JavascriptInterface
		public void fanhui() {
			Toast.makeText(context, "这里被调用了方法二", Toast.LENGTH_SHORT).show();
		}

	}

}
