/*
 * Base for the app's activities. On create it sets up the two view-adaptation display metrics and,
 * once per process, the shared status-bar height. On resume and pause it registers with
 * ToastManager and forwards the lifecycle calls to the UEProbAgent and MobileAgent statistics
 * hooks. It also obeys DataManager.bforceexit by finishing on resume. The skipPage helpers copy
 * key/value pairs into Intent extras before starting the target. callBackNetData only logs here,
 * so subclasses override it to handle responses.
 */
package com.velnenia.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cmcc.ueprob.agent.UEProbAgent;

import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.KeyValuePair;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.ToastManager;
import com.velnenia.utils.Tools;
import com.chinaMobile.MobileAgent;
import com.chinamobile.flow.iface.NetDataCallBack;
import com.custom.view.ViewAdaptation;
import com.talnevel.view.FloorViewAdaptation;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;

/**
 * 
 * @ClassName: BaseActivity
 * @Description: Activity的基类 处理 Activity 退出 网络回调 启动别的Activity
 * 
 */
public class BaseActivity extends FragmentActivity implements
		NetDataCallBack {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewAdaptation.InitDisplayMetrics(this, R.string.app_name);
		FloorViewAdaptation.InitDisplayMetrics(this, R.string.app_name);
		initSomeThings();
	}

	private void initSomeThings(){
		// statusHeight is static on ApplicationEx, so the first activity computes it and later
		// ones reuse it; a result of 0 leaves it to be retried by the next activity created.
		if(ApplicationEx.statusHeight==0){
			ApplicationEx.statusHeight=Tools.getStatusBarHeight(this);
			MyLogUtil.LogD("initSomeThings="+ApplicationEx.statusHeight);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
		MyLogUtil.LogD("stat123","有数调用onPause前");
		MobileAgent.onPause(this);
		MyLogUtil.LogD("stat123","有数调用onPause后");
	}

	@Override
	protected void onStop() {
		// Clear only if this activity is still the current toast context, so that an activity
		// resumed before this one stops keeps its registration.
		if (ToastManager.currcontext == this) {
			ToastManager.currcontext = null;
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both fields are set on every resume, so toasts always use the activity most recently
		// resumed.
		ToastManager.currcontext = this;
		ToastManager.context = this;
		UEProbAgent.onResume(this);
		MyLogUtil.LogD("stat123","有数调用onresume前");
		MobileAgent.onResume(this);
		MyLogUtil.LogD("stat123","有数调用onresume后");
		// Every activity that resumes while the flag is set finishes itself, so a forced exit
		// unwinds the stack one resume at a time. Only NewMainActivity also resets DataManager's
		// static state. The flag itself stays set until DataManager.initAll clears it.
		if (DataManager.bforceexit) {
			if(this instanceof NewMainActivity){
				DataManager.releaseAll();
			}
			finish();
		} 
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 数据监听回调
	 * 
	 * @param connectionType
	 *            动作类型
	 * @param strResponseData
	 *            数据回调
	 */
	public void callBackNetData(String connectionType, String strResponseData) {
		MyLogUtil.LogD("netdata", "ResponseData=" + strResponseData);

	}

	/**
	 * 跳转页面
	 * 
	 * @param dstActivityClass
	 *            目标页面
	 * @param isFinish
	 *            是否区finish
	 * @param keyValues
	 *            参数列表
	 * @param nEnterAnim
	 *            进入动画
	 * @param nExitAnim
	 *            退出动画
	 */
	public void skipPage(Class<?> dstActivityClass, boolean isFinish,
			ArrayList<KeyValuePair> keyValues, int nEnterAnim, int nExitAnim) {
		Intent destinateIntent = new Intent(BaseActivity.this,
				dstActivityClass);

		if (keyValues != null) {
			int size = keyValues.size();
			for (int i = 0; i < size; i++) {
				// putExtra replaces an existing key, so a later pair with the same key overwrites
				// an earlier one.
				destinateIntent.putExtra(keyValues.get(i).getKey(), keyValues
						.get(i).getValue());
			}
		}
		startActivity(destinateIntent);

		if (isFinish) {
			finish();
			// The transition is applied after startActivity and finish, which is when
			// overridePendingTransition takes effect for this switch.
			overridePendingTransition(nEnterAnim, nExitAnim);
		} else {
			// 界面切换效果
			overridePendingTransition(nEnterAnim, nExitAnim);
		}

	}

	/**
	 * 跳转页面 带回调结果
	 * 
	 * @param dstActivityClass
	 *            目标页面
	 * @param isFinish
	 *            是否finish
	 * @param nRequestCode
	 *            请求码
	 * @param keyValues
	 *            参数列表
	 * @param nEnterAnim
	 *            进入动画
	 * @param nExitAnim
	 *            退出动画
	 */
	public void skipPageForReForResult(Class<?> dstActivityClass,
			boolean isFinish, int nRequestCode,
			ArrayList<KeyValuePair> keyValues, int nEnterAnim, int nExitAnim) {
		Intent destinateIntent = new Intent(BaseActivity.this,
				dstActivityClass);
		if (keyValues != null) {
			int size = keyValues.size();
			for (int i = 0; i < size; i++) {
				destinateIntent.putExtra(keyValues.get(i).getKey(), keyValues
						.get(i).getValue());
			}
		}

		// The result is delivered to this activity's onActivityResult; with isFinish true the
		// requester finishes at once and gets no result back.
		startActivityForResult(destinateIntent, nRequestCode);

		if (isFinish) {
			finish();
			overridePendingTransition(nEnterAnim, nExitAnim);
		} else {
			// 界面切换效果
			overridePendingTransition(nEnterAnim, nExitAnim);
		}
	}
}
