package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.Zixuan4gConfirmDialog;
import com.brarodor.sjyyt.R;

/**
 * 4G自选套餐确认框的按钮：办理则关闭并弹出费用确认框，取消或关闭则只关闭
 */
public class Choice4gOptionDialogListener implements Zixuan4gConfirmDialog.Zixuan4gConfirmListener {
	private Choice4gActivity activity;

	public Choice4gOptionDialogListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.optionDialog.dismiss();
		switch (v.getId()) {
		case R.id.btn_right1:
		case R.id.btn_right2:
		case R.id.btn_right3:
		case R.id.btn_right4:
			activity.showFeeDialog();
			break;
		default:
			break;
		}
	}
}
