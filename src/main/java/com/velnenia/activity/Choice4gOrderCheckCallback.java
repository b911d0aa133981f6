package com.velnenia.activity;

import com.velnenia.base.DefaultActivity;
import com.velnenia.model.OrderCheck;
import com.velnenia.utils.Utils;

/**
 * 4G自选套餐：办理前校验（Order.do action=2）的回调，校验通过后弹出套餐确认框
 */
public class Choice4gOrderCheckCallback extends DefaultActivity.DataCallback<OrderCheck> {
	private Choice4gActivity activity;

	public Choice4gOrderCheckCallback(Choice4gActivity activity, Choice4gActivity outer) {
		outer.super();
		this.activity = activity;
	}

	@Override
	public void processData(OrderCheck data, boolean success) throws Exception {
		if (success) {
			activity.showOptionDialog();
		} else {
			Utils.showToast(activity, "" + data.getMsg());
		}
	}
}
