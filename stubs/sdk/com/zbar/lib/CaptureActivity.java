/*
 * Stand-in for the zbar camera scanner screen, which no registry serves; a device camera is not
 * rebuilt here. The app only tests "instanceof CaptureActivity", so this is a plain screen that
 * says scanning is unavailable and returns no result.
 */
package com.zbar.lib;

import android.view.Gravity;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;

public class CaptureActivity extends DefaultActivity {

	@Override
	public void setupViewLayout() {
		TextView hint = new TextView(this);
		hint.setGravity(Gravity.CENTER);
		hint.setText("扫码功能不可用");
		setContentView(hint);
	}

	@Override
	public void initView() {
	}

	@Override
	public void listener() {
	}

	@Override
	public void logicDispose() {
		// 没有扫描结果
		setResult(RESULT_CANCELED);
	}
}
