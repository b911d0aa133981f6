package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

/**
 * 4G自选套餐费用确认框的确定：关闭并提交订单
 */
public class Choice4gFeeDialogListener implements SimConfirmDialog.OnClickListener {
	private Choice4gActivity activity;

	public Choice4gFeeDialogListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.feeDialog.dismiss();
		Choice4gActivity.confirmOrder(activity);
	}
}
