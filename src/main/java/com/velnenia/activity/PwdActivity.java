/*
 * Password-management screen: it links to the password reset screen and to the gesture-password
 * change and security screens, and turns each flip of the gesture switch into a launch of the
 * create or unlock gesture screen. On every resume it reads the stored lock time through SPUtils
 * and shows or hides a blocking overlay. A tap on that overlay opens a dialog with either the
 * minutes left or a reset notice. Each switch flip also posts a log request through the base
 * class's buildData and ignores the response. listener and onResume both use the views that
 * initView looks up.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.SPUtils;
import com.velnenia.widget.SimConfirmDialog;
import com.velnenia.widget.ToggleButton;
import com.brarodor.sjyyt.R;

import java.util.TreeMap;

/**
 * 密码管理
 */
public class PwdActivity extends DefaultActivity implements View.OnClickListener,
		ToggleButton.OnToggleChanged {
	private View tv_commonback, tv_commontitle;
	private View set_layout1;
	private ToggleButton gesturepwd_switch;
	/**
	 * Request code passed to startActivityForResult when the switch turns on; onActivityResult
	 * does not branch on it.
	 */
	public static final int CREATE_GESTURE = 0x99;
	private View change_gesture, change_security, mask;
	/**
	 * Sent as the "type" value by sendLog: OPEN when the gesture switch turns on, CLOSE when it
	 * turns off.
	 */
	private static final String OPEN = "5";
	private static final String CLOSE = "6";

	@Override
	protected void onResume() {
		super.onResume();
		// The switch is forced on and both change entries are shown on every resume, whatever
		// state was stored.
		gesturepwd_switch.setToggleOn();
		change_gesture.setVisibility(View.VISIBLE);
		change_security.setVisibility(View.VISIBLE);
		// The branches below work on elapsed = now - lockTime. A lock 30 min ago gives 1,800,000
		// ms, under one hour, so the overlay shows. At 2 h the overlay hides and the lock time is
		// cleared, unless the security-reset flag is set, which stretches the lock to one day.
		long lockTime = SPUtils.getLockTime(this);
		// lock period: one hour
		long calTime = 3600000L;
		long currentTime = System.currentTimeMillis();
		// A lockTime of 0 or less fails this test; unless elapsed is negative, it ends in the last
		// branch, which hides the overlay and stores 0.
		if (lockTime > 0 && currentTime - lockTime > 0) {
			if (currentTime - lockTime < calTime) {
				mask.setVisibility(View.VISIBLE);
			} else {
				if (SPUtils.hasResetSecurity(this)) {
					// one day
					if (currentTime - lockTime < 86400000L) {
						mask.setVisibility(View.VISIBLE);
					} else if (currentTime - lockTime > 86400000L) {
						// Past one day both stored values are cleared, so the next resume takes
						// the unlocked path.
						SPUtils.setLockTime(this, 0);
						SPUtils.setResetSecurity(this, false);
						mask.setVisibility(View.GONE);
					}
				} else {
					mask.setVisibility(View.GONE);
					SPUtils.setLockTime(this, 0);
				}
			}
		} else if (currentTime - lockTime < 0) {
			mask.setVisibility(View.VISIBLE);
		} else {
			mask.setVisibility(View.GONE);
			SPUtils.setLockTime(this, 0);
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_pwd);
	}

	@Override
	public void initView() {
		tv_commonback = findViewById(R.id.tv_commonback);
		tv_commontitle = findViewById(R.id.tv_commontitle);

		set_layout1 = findViewById(R.id.set_layout1);

		gesturepwd_switch = (ToggleButton) findViewById(R.id.gesturepwd_switch);
		change_gesture = findViewById(R.id.change_gesture);
		change_security = findViewById(R.id.change_security);

		mask = findViewById(R.id.mask);
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
		set_layout1.setOnClickListener(this);
		gesturepwd_switch.setOnToggleChanged(this);
		change_gesture.setOnClickListener(this);
		change_security.setOnClickListener(this);
		// The overlay gets its own listener, so a tap on it shows the lock dialog.
		mask.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		((TextView) tv_commontitle).setText("密码管理");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_layout1:
			startActivity(new Intent(this, ResetPwdActivity.class));
			break;
		case R.id.change_gesture:
			Intent genintent = new Intent(this,
					UnlockGesturePasswordActivity.class);
			genintent.putExtra("type", "change");
			startActivity(genintent);
			break;
		case R.id.change_security:
			startActivity(new Intent(this, CheckGestureSecurityActivity.class)
					.putExtra("type", "change_security"));
			break;
		case R.id.mask:
			// Minutes left are 60 minus the whole minutes elapsed. At 25.5 min elapsed, 1,530,000
			// / 60000 = 25, so 35 is formatted into the string. When the reset flag is set, the
			// fixed reset message is used instead.
			String text = getResources().getString(R.string.gesture_locked);
			if (SPUtils.hasResetSecurity(this)) {
				text = getResources().getString(R.string.gesture_has_reset_security);
			} else {
				text = String.format(text,
						60L - getInternal() / 60000L);
			}
			final SimConfirmDialog dialog = new SimConfirmDialog(this, text);
			dialog.setOnClickListener(new SimConfirmDialog.OnClickListener() {

				@Override
				public void onClick() {
					dialog.dismiss();
				}
			});
			// Only the confirm button is kept, and it just dismisses the dialog.
			dialog.hideCancel(true);
			dialog.show();
			break;
		case R.id.message_layout:
			startActivity(new Intent(this, MsgSettingActivity.class));
			break;
		case R.id.tv_commonback:
			finish();
			break;
		}
	}

	/**
	 * 获取距今上次临时解锁已经过去了多长时间
	 */

	private long getInternal() {
		// Returns milliseconds, not minutes; the result is negative when the stored lock time is
		// in the future.
		long t2 = SPUtils.getLockTime(this);
		long tnow = System.currentTimeMillis();
		long intv = tnow - t2;

		return intv;
	}

	@Override
	public void onToggle(View v, boolean on) {
		String type;
		if (on) {
			type = "create";
			sendLog(OPEN);
			Intent intent = new Intent();
			intent.putExtra("type", "create");
			intent.setClass(this, CreateGesturePasswordActivity.class);
			startActivityForResult(intent, CREATE_GESTURE);
		} else {
			sendLog(CLOSE);
			Intent intent = new Intent(this,
					UnlockGesturePasswordActivity.class);
			type = "close";
			intent.putExtra("type", type);
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code, CREATE_GESTURE included, falls to the default branch and nothing is
		// done.
		switch (requestCode) {
		default:
			break;
		}
	}

	/**
	 * Builds key-sorted parameters: phone, IMEI, fixed channel "1", app version, the OPEN/CLOSE
	 * type and action "5". It posts them to PswdProtect.do without a progress dialog.
	 */
	private void sendLog(String type) {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("mobilePhone", SPUtils.getPhoneNo(this));
		treeMap.put("imei", FunctionUtils.getIMEI(this));
		treeMap.put("channel", "1");
		treeMap.put("version", SPUtils.getVersionId(this));
		treeMap.put("type", type);
		treeMap.put("action", "5");
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "PswdProtect.do";
		dr.showDialgFlag = false;
		dr.jsonParse = new BaseDataParse();
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DataCallback() {
			@Override
			public void processData(Object paramObject, boolean paramBoolean)
					throws Exception {

			}

		});
	}

}
