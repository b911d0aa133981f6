package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点按确认框按钮以外的地方时关闭确认框
 */
public class ConfirmPopupTouchListener implements View.OnTouchListener {
	private FamilyNetworkActivity activity;

	public ConfirmPopupTouchListener(FamilyNetworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.confirmPopup != null) {
			activity.confirmPopup.dismiss();
		}
		FamilyNetworkActivity.releaseConfirmPopup(activity);
		return true;
	}
}
