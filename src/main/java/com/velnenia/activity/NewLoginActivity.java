package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.DataRequest;
import com.velnenia.model.Nonce;
import com.velnenia.model.parser.NonceParser;
import com.velnenia.sync.http.MyRequestUtil;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

import cn.evledex.pns.sdk.PushManager;

import java.util.TreeMap;

/**
 * 登录：手机号码和服务密码。成功后保存记住密码、自动登录的选择，通知首页刷新，
 * 并绑定推送用户；登录前要去的页面由打开登录页的界面继续
 */
public class NewLoginActivity extends DefaultActivity implements View.OnClickListener {
	private EditText et_account;
	private EditText et_password;
	private CheckBox cb_remember;
	private CheckBox cb_autologin;
	private Button btn_dologin;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_new_login);
	}

	@Override
	public void initView() {
		et_account = (EditText) findViewById(R.id.et_account);
		et_password = (EditText) findViewById(R.id.et_password);
		cb_remember = (CheckBox) findViewById(R.id.cb_remember);
		cb_autologin = (CheckBox) findViewById(R.id.cb_autologin);
		btn_dologin = (Button) findViewById(R.id.btn_dologin);
	}

	@Override
	public void listener() {
		btn_dologin.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		boolean remember = SPUtils.getBooleanPreference(this, "user", "remember_pass", true);
		cb_remember.setChecked(remember);
		cb_autologin.setChecked(SPUtils.getBooleanPreference(this, "user", "auto_login", true));
		// 切换账号时不带出上次的号码和密码
		if (!getIntent().getBooleanExtra("change_account", false)) {
			et_account.setText(SPUtils.getStringPreference(this, "user", "lastAccount", ""));
			if (remember) {
				et_password.setText(SPUtils.getStringPreference(this, "user", "userPwd", ""));
			}
		}
	}

	@Override
	public void onClick(View v) {
		final String account = et_account.getText().toString().trim();
		final String password = et_password.getText().toString();
		if (account.length() == 0 || password.length() == 0) {
			Utils.showToast(context, "请输入手机号码和服务密码");
			return;
		}
		if (!Tools.isNetworkAvailable(this)) {
			Utils.showToast(context, "网络君不见了，稍后再试试吧！");
			return;
		}
		final String oldAccount = SPUtils.getStringPreference(this, "user", "account", "");
		MyRequestUtil.getNance(this, password, account, new DoAfterLogin() {
			@Override
			public void doAfterLogin(boolean bsucess) {
				if (bsucess) {
					loginSuccess(oldAccount, account, password);
				}
			}
		}, true);
	}

	private void loginSuccess(String oldAccount, String account, String password) {
		boolean remember = cb_remember.isChecked();
		SPUtils.setBooleanPreferences(this, "user", "remember_pass", remember);
		SPUtils.setBooleanPreferences(this, "user", "auto_login", cb_autologin.isChecked());
		SPUtils.setStringPreferences(this, "user", "userPwd", remember ? password : "");
		// 1 登录，3 切换账号
		DataManager.nLoginRefreshNewMain = oldAccount.length() > 0 && !oldAccount.equals(account) ? 3 : 1;
		DataManager.loginRefreshHotList = 1;
		Intent it = getIntent();
		// 网页要求的登录，回到网页时通知其登录成功
		if ("1".equals(it.getStringExtra("fromWeb"))) {
			WebviewActivity.isRefresh = true;
		}
		// 绑定推送用户（退出时按同样的 号码+设备号 解绑）
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		PushManager.getInstance(this).bindUid(account + tm.getDeviceId());
		// 登录前要去的页面由打开登录页的界面在返回时继续（DefaultActivity.login）
		finish();
	}

	/**
	 * 活动阅读上报，登录后继续打开优惠活动时由 NodeSUtil 调用
	 */
	public void getReadNum(String activityId, String activityName) {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("activityid", activityId);
		treeMap.put("activityname", activityName);
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "ActivityReadStat.do";//活动阅读上报
		dr.showDialgFlag = false;
		dr.jsonParse = new NonceParser();
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DataCallback<Nonce>() {
			@Override
			public void processData(Nonce paramObject, boolean paramBoolean) throws Exception {
			}
		});
	}
}
