package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点按短号表格以外的地方时关闭短号选择框；清空候选短号，下次打开时重新生成
 */
public class ShortNumPopupTouchListener implements View.OnTouchListener {
	private FamilyNetworkActivity activity;

	public ShortNumPopupTouchListener(FamilyNetworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.shortNumPopup != null) {
			activity.shortNumPopup.dismiss();
		}
		FamilyNetworkActivity.releaseShortNumPopup(activity);
		activity.availableShortNums.clear();
		return true;
	}
}
