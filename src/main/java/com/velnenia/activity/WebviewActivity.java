package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.ShareForWeb;
import com.brarodor.sjyyt.R;

/**
 * 内置浏览器：标题栏显示 title，WebView 打开 url，同一站点的链接仍在本页打开；
 * 网页通过 AndroidForJs(名为 android)调用本地功能。isBack 为 true 时返回主页面。
 */
public class WebviewActivity extends DefaultActivity implements View.OnClickListener {

	/**
	 * 在网页里登录后置为 true，购机页(NewMarketFragment)回到前台时据此通知网页登录成功并复位
	 */
	public static boolean isRefresh = false;

	private ImageView tv_commonback;
	private TextView tv_commontitle;
	private WebView webView;
	private boolean isBack = false;

	/**
	 * 网页的分享入口(AndroidForJs.gotoShare)：在主线程弹出分享框
	 */
	public static void getShareParams(final Context context, final String shareTitle, final String shareContent,
			final String shareUrl, final String shareImageUrl) {
		final String num = SPUtils.getStringPreference(context, "user", "account", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new ShareForWeb(context, num, shareContent, shareTitle, shareUrl, shareImageUrl).show();
			}
		});
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		webView = (WebView) findViewById(R.id.webView_main);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.addJavascriptInterface(new AndroidForJs(this, tv_commontitle), "android");
		webView.setWebViewClient(new WebViewClient() {
			// 网页带着本地接口：同一站点的链接在本页打开，其他站点交给浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String home = Uri.parse(getIntent().getStringExtra("url")).getHost();
				if (home != null && home.equals(Uri.parse(url).getHost())) {
					return false;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		});
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		isBack = intent.getBooleanExtra("isBack", false);
		tv_commontitle.setText(intent.getStringExtra("title"));
		String url = intent.getStringExtra("url");
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			close();
			break;
		}
	}

	// 返回键先在网页内后退，退到第一页再关闭
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				close();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void close() {
		if (isBack) {
			startActivity(new Intent(this, NewMainActivity.class));
		}
		finish();
	}
}
