package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 4G自选套餐：点选一档流量包，更新选中背景、费用和合计（流量包必选一档，默认第一档）
 */
public class Choice4gFlowItemClickListener implements AdapterView.OnItemClickListener {
	private Choice4gActivity activity;

	public Choice4gFlowItemClickListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Choice4gActivity a = activity;
		// 还没点过时选中的是默认的第一档
		Choice4gActivity.setFlowItemBackground(a, a.flowPosition < 0 ? 0 : a.flowPosition, 2);
		Choice4gActivity.setFlowItemBackground(a, position, 1);
		a.flowPosition = position;
		a.selectedProduct = a.flowProducts.get(position);
		a.flowFee = Integer.valueOf(a.selectedProduct.getFee());
		a.flowProductName = a.selectedProduct.getProductname();
		a.flowProductShortId = a.selectedProduct.getProductshortid();
		a.flowFeeText.setText(a.flowFee + "元");
		a.totalFee = a.yuyinFee + a.flowFee + a.smsFee + a.mmsFee;
		a.totalFeeText.setText(a.totalFee + "");
	}
}
