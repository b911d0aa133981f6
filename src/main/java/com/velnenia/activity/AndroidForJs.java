/*
 * Bridge object handed to a WebView's JavaScript. Each @JavascriptInterface method can be called
 * from page script to open the share, payment or login screens or to retitle the page. Other
 * methods read the stored account and city id, the device MAC and IMEI, the login state and a
 * derived key. Preference reads use the "user" store and return "" when a key is missing.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.MD5Utils;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;

public class AndroidForJs { 
	private Context mContext;
	private TextView titleTV;
	/**
	 * Built this way, titleChange does nothing because no title view is held.
	 */
	public AndroidForJs(Context context) {
		mContext = context;
	}
	public AndroidForJs(Context context,TextView titleTV){
		mContext = context;
		this.titleTV = titleTV;
	}
	//与js交互时用到的方法，在js里直接调用的
	@JavascriptInterface
	public void gotoShare(String shareTitle,String shareContent,String shareUrl,String shareImageUrl){		
		// Sharing is delegated to a static helper on WebviewActivity, using this bridge's context.
		WebviewActivity.getShareParams(mContext,shareTitle,shareContent,shareUrl,shareImageUrl);
	}
	
	@JavascriptInterface
	public void titleChange(final String title){
		// 网页在桥接线程里调用，标题交给界面线程去改；无标题栏的页面没有 titleTV
		if (titleTV != null) {
			titleTV.post(new Runnable() {
				@Override
				public void run() {
					titleTV.setText(title);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void gotoPayment(){
		Intent intent=new Intent(mContext, NewPaymentActivity.class);
		 mContext.startActivity(intent); 
	}
	
	
	@JavascriptInterface
	public void gotowebview(boolean islogin,boolean isnative,String gotoUrl,String urlInfo,String mytitle,boolean isgesture){
		// Opens the login screen with the extra fromWeb set to "1".
		Intent intent=new Intent(mContext, NewLoginActivity.class);
		intent.putExtra("fromWeb", "1");
		mContext.startActivity(intent); 
	}
	
	@JavascriptInterface
	public String telAndAdd(){
		String phoneNo = SPUtils.getStringPreference(mContext, "user", "account", "");
		return phoneNo;
	}
	@JavascriptInterface
	public String getAdd(){	
		String cityId = SPUtils.getStringPreference(mContext, "user", "cityid", "");
		return cityId;
	}
	@JavascriptInterface
	public String getMAC(){
		String mac = FunctionUtils.getMac();
		return mac;
	}
	
	@JavascriptInterface
	public String getIMEI(){
		String imei = FunctionUtils.getIMEI(mContext);
		return imei;
	}
	
	/**
	 * 账号与地市拼接密钥后取MD5大写
	 */
	@JavascriptInterface
	public String getKey(){
		// Both parts come from the "user" preferences, so the key changes whenever the stored
		// account or city id changes.
		String account = SPUtils.getStringPreference(mContext, "user", "account","");
		String cityid = SPUtils.getStringPreference(mContext, "user", "cityid","");
		String key = account+"KEY_SALT_PLACEHOLDER"+cityid;
		key = MD5Utils.md5(key);
		key = key.toUpperCase();
		return key;
	}
	
	@JavascriptInterface
	public boolean isLogin(){
		return Tools.isLogin(mContext);
	}
}
