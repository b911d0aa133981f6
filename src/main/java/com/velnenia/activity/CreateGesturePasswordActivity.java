package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.utils.MD5Utils;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Utils;
import com.velnenia.widget.LockPatternView;
import com.brarodor.sjyyt.R;

import java.util.List;

/**
 * 设置手势密码：两次绘制相同的手势后保存。type为create时（开启手势密码）接着设置密保问题
 */
public class CreateGesturePasswordActivity extends DefaultActivity implements View.OnClickListener,
		LockPatternView.OnPatternListener {
	private View tv_commonback;
	private TextView tv_commontitle;
	private TextView mHeadTextView;
	private LockPatternView mLockPatternView;
	private String mFirstPattern;// 第一次绘制的手势
	private String type;

	/**
	 * 读取保存的手势密码（LockPatternView.patternToString的结果），未设置时为""
	 */
	public static String getGesture(Context context) {
		return SPUtils.getStringPreference(context, "user" + MD5Utils.md5(SPUtils.getPhoneNo(context)), "gesture", "");
	}

	/**
	 * 保存手势密码，""表示清除
	 */
	public static void setGesture(Context context, String gesture) {
		SPUtils.setStringPreferences(context, "user" + MD5Utils.md5(SPUtils.getPhoneNo(context)), "gesture", gesture);
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_create_gesture);
	}

	@Override
	public void initView() {
		tv_commonback = findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
		mLockPatternView.setOnPatternListener(this);
	}

	@Override
	public void logicDispose() {
		tv_commontitle.setText("设置手势密码");
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		}
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		String gesture = LockPatternView.patternToString(pattern);
		if (mFirstPattern == null) {
			mFirstPattern = gesture;
			mLockPatternView.clearPattern();
			mHeadTextView.setText("请再次绘制手势密码");
		} else if (mFirstPattern.equals(gesture)) {
			setGesture(this, gesture);
			SPUtils.setFailedPatternAttemptsSinceLastTimeout(0);
			Utils.showToast(this, "手势密码设置成功");
			setResult(RESULT_OK);
			if ("create".equals(type)) {
				startActivity(new Intent(this, GestureSecurityCreateActivity.class));
			}
			finish();
		} else {
			// 两次不一致，从第一次重新绘制
			mFirstPattern = null;
			mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			mHeadTextView.setText("两次绘制不一致，请重新绘制");
		}
	}
}
