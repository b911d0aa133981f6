package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.DefaultActivity;
import com.velnenia.model.OrderCheck;
import com.velnenia.utils.BanliSuccessDialog;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

/**
 * 4G自选套餐：提交订单（Order.do action=3）的回调，成功时弹出办理成功框，确定后关闭页面
 */
public class Choice4gOrderSubmitCallback extends DefaultActivity.DataCallback<OrderCheck>
		implements BanliSuccessDialog.BanliSuccessListener {
	private Choice4gActivity activity;
	private BanliSuccessDialog successDialog;

	public Choice4gOrderSubmitCallback(Choice4gActivity activity, Choice4gActivity outer) {
		outer.super();
		this.activity = activity;
	}

	@Override
	public void processData(OrderCheck data, boolean success) throws Exception {
		if (success) {
			successDialog = new BanliSuccessDialog(activity, R.style.update_dialog, this,
					activity.totalFee);
			successDialog.setCancelable(false);
			successDialog.show();
		} else {
			Utils.showToast(activity, "" + data.getMsg());
		}
	}

	@Override
	public void onClick(View v) {
		successDialog.dismiss();
		activity.finish();
	}
}
