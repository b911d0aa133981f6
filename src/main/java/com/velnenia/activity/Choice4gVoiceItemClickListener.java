package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 4G自选套餐：点选一档语音包，更新选中背景、费用和合计（语音包必选一档，默认第一档）
 */
public class Choice4gVoiceItemClickListener implements AdapterView.OnItemClickListener {
	private Choice4gActivity activity;

	public Choice4gVoiceItemClickListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Choice4gActivity a = activity;
		// 还没点过时选中的是默认的第一档
		Choice4gActivity.setVoiceItemBackground(a, a.yuyinPosition < 0 ? 0 : a.yuyinPosition, 2);
		Choice4gActivity.setVoiceItemBackground(a, position, 1);
		a.yuyinPosition = position;
		a.selectedProduct = a.yuyinProducts.get(position);
		a.yuyinFee = Integer.valueOf(a.selectedProduct.getFee());
		a.yuyinProductName = a.selectedProduct.getProductname();
		a.yuyinProductShortId = a.selectedProduct.getProductshortid();
		a.yuyinFeeText.setText(a.yuyinFee + "元");
		a.totalFee = a.yuyinFee + a.flowFee + a.smsFee + a.mmsFee;
		a.totalFeeText.setText(a.totalFee + "");
	}
}
