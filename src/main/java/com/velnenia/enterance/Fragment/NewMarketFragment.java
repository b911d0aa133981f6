/*
 * Shows a fixed shop web page in a WebView inside a pull-to-refresh frame, with a load progress
 * bar, a JavaScript bridge named "android" and a tap-to-retry hint panel. onCreateView sets up the
 * frame, then initFragment → initH5 configures the WebView and loadWebView loads the start
 * address. A load error sets isFinish and posts message 0, and the handler swaps the frame for the
 * hint panel; tapping the hint reloads and posts message 1 to swap back. On resume, if
 * WebviewActivity.isRefresh is set, it pushes signed login data into the page's LoginSuccess
 * function. Links on the start host open in WebviewActivity, and other hosts go to ACTION_VIEW.
 */
package com.velnenia.enterance.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velnenia.activity.AndroidForJs;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.MD5Utils;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMarketFragment extends BaseFragement implements View.OnClickListener{
	//整个Fragment页面的根视图
	private View mRootView;
	
	/**
	 * Set only when the host is a NewMainActivity; otherwise it stays null and is still passed to
	 * network checks, preference reads and link intents.
	 */
	private NewMainActivity context;
	/**
	 * Holds the most recently created fragment; it is assigned in onCreateView and never cleared
	 * here.
	 */
	public static NewMarketFragment instance = null;
	/**
	 * Set by onReceivedError; the next onProgressChanged consumes it, shows the hint panel and
	 * resets it to false.
	 */
	private boolean isFinish = false;
	private WebView mWvMain = null;
	private ProgressBar progress_horizontal = null;
	private boolean needRefresh = false;
	/**
	 * Filled by loadWebView; shouldOverrideUrlLoading compares link hosts with it, so it must be
	 * set before any link is followed.
	 */
	private String url = "";

	private PtrClassicFrameLayout ptr_frame;
	private RelativeLayout hintImageLayout;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("pan", "NewMarketFragement.setUserVisibleHint="+isVisibleToUser);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof NewMainActivity) {
			context = (NewMainActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		Log.e("pan", "NewMarketFragement.onCreateView");
		mRootView = inflater.inflate(R.layout.fragment_webview, container, false);
		
		hintImageLayout = (RelativeLayout) mRootView.findViewById(R.id.hintImageLayout);
		// The hint panel starts hidden and appears only after a load error.
		hintImageLayout.setVisibility(View.GONE);
		hintImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message 1 restores the frame at once, before the reload result is known; a new
				// error flips the views back through message 0.
				mWvMain.reload();
				handler.sendEmptyMessage(1);
			}
		});
		
		ptr_frame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptr_frame);
		// 设置动画滑动到顶部所用的时间
		ptr_frame.setDurationToCloseHeader(1500);
		// 记录上次更新时间所关联的对象
		ptr_frame.setLastUpdateTimeRelateObject(this);
		// 水平滑动时不触发下拉
		ptr_frame.disableWhenHorizontalMove(true);
		// 下拉的阻尼系数
		ptr_frame.setResistance(1.7f);
		// 刷新需要的高度比率，如果超过刷新位置后松开，就会自动刷新
		ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
		// 返回头部的时间速率
		ptr_frame.setDurationToClose(200);
		// header 关闭所用的时间
		ptr_frame.setDurationToCloseHeader(1000);
		// 松开后才触发刷新
		ptr_frame.setPullToRefresh(false);
		// 当刷新的时候header hold 了
		ptr_frame.setKeepHeaderWhenRefresh(true);
		
		//下拉刷新处理
		ptr_frame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Allows a pull only when the content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				try {
					//判断网络是否正常可用
					int netstate = NetworkUtils.getNetworkState(context);//获取手机的当前网络状态
					// Closes the header straight away, because keepHeaderWhenRefresh would
					// otherwise hold it open.
					if (netstate == 0) {//当前没有可用的网络
						Utils.showToast(context, "网络君不见了，稍后再试试吧！");
						ptr_frame.refreshComplete();
					} else {
						//1.重新加载页面
						mWvMain.reload();
						//2.为webview 定义事件viewClient
						mWvMain.setWebViewClient(new MyWebViewClient());
						// Called just after reload starts, so the header closes without waiting
						// for the page to finish.
						ptr_frame.refreshComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		initFragment();
		return mRootView;
	}

	@Override
	public void onResume() {
		Log.e("pan", "NewMarketFragement.onResume()");
		super.onResume();
		if (WebviewActivity.isRefresh) {
			try {
				String num = SPUtils.getStringPreference(context, "user", "account","");
				// Clears the static flag so the login push runs once each time another screen sets
				// it.
				WebviewActivity.isRefresh = false;
				String cityid = SPUtils.getStringPreference(context, "user", "cityid","");
				// The key is the uppercased MD5 of account + fixed salt + city id, so the page can
				// check that the phone and city belong together.
				String key = MD5Utils.md5(num +"SIGN_SALT_PLACEHOLDER"+ cityid).toUpperCase();
				JSONObject json = new JSONObject();
				json.put("userphone", num);
				json.put("usercity", cityid);
				json.put("key", key);
				String jsonStr = json.toString();
				// The JSON text is inserted as an object literal argument, so the page must define
				// a global LoginSuccess function.
				mWvMain.loadUrl("javascript:LoginSuccess(" + jsonStr + ")");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	private void initFragment() {
		initH5();
	}
	
	public View getRootView() {
		return mRootView;
	}
	
	
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initH5() {
		try {
			//1.可以根据ID获取到webView 主页面
			mWvMain = (WebView) mRootView.findViewById(R.id.webView_main);
			progress_horizontal = (ProgressBar) mRootView.findViewById(R.id.progress_horizontal);
			progress_horizontal.setProgressDrawable(getResources().getDrawable(R.drawable.progress_style));

			mWvMain.getSettings().setJavaScriptEnabled(true);
			// Page scripts reach AndroidForJs through the global name "android".
			mWvMain.addJavascriptInterface(new AndroidForJs(getActivity()),"android");
			mWvMain.setWebViewClient(new MyWebViewClient());
			CustomChromeClient customChromeClient = new CustomChromeClient();
			mWvMain.setWebChromeClient(customChromeClient);
			mWvMain.getSettings().setSavePassword(false);
			mWvMain.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returning true consumes the long press, so the WebView shows no
					// text-selection or context menu.
					return true;
				}
			});

			loadWebView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadWebView() {
		try {
			url = "https://mall.example/shop/?channel=007";

			if (url != null && url.length() > 0) {
				MyLogUtil.LogE("url=" + url);
				mWvMain.loadUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//自定义WebChromClient
	class CustomChromeClient extends WebChromeClient {
		//重载onProgressChanged
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			// progress runs from 0 to 100.
			progress_horizontal.setProgress(progress);
			progress_horizontal.postInvalidate();
			// Runs on the first progress callback after an error, so the error view appears even
			// if handler message 0 has not yet been handled.
			if (isFinish) {
				view.stopLoading();
				view.clearView();
				isFinish = false;
				ptr_frame.setVisibility(View.GONE);
				hintImageLayout.setVisibility(View.VISIBLE);
			}
			//如果加载完毕，则隐藏加载进度条
			if (progress == 100) {
				progress_horizontal.setVisibility(View.GONE);
			} else {
				//如果处于不可见状态，则将加载进入条设置为可见
				if (View.VISIBLE != progress_horizontal.getVisibility()) {
					progress_horizontal.setVisibility(View.VISIBLE);
				}
				//设置progress_horizontal 加载进度为progress
				progress_horizontal.setProgress(progress);
			}
		}
		
		//jsAlert 
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			MyLogUtil.LogD("onJsAlert="+message);
			// Returning false leaves the alert to the WebView's default handling; the message is
			// only logged here.
			return false;
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			MyLogUtil.LogD("onJsConfim="+message);
			return false;
		}
	}

	//自定义WebViewClient
	private class MyWebViewClient extends WebViewClient {
		
		//商城站点的链接在新的WebviewActivity中打开，其他站点不带本地接口，交给浏览器
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// For example, a link on the start host opens in WebviewActivity titled "购机", while a
			// link on another host is handed to ACTION_VIEW. Both branches return true, so this
			// WebView never leaves the start page.
			if (!Uri.parse(NewMarketFragment.this.url).getHost().equals(Uri.parse(url).getHost())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			Intent intent = new Intent(context, WebviewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "购机");
			startActivity(intent);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.stopLoading();
			view.clearView();
			// The flag and message 0 both lead to hiding the frame and showing the hint panel.
			isFinish = true;
			handler.sendEmptyMessage(0);
		}
	}
	
	//处理界面的隐藏和显示
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				ptr_frame.setVisibility(View.VISIBLE);
				hintImageLayout.setVisibility(View.GONE);
				break;

			case 0:
				ptr_frame.setVisibility(View.GONE);
				hintImageLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
}
