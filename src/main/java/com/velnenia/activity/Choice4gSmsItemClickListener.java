package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brarodor.sjyyt.R;

/**
 * 4G自选套餐：点选一档短信包（可选，再点一次取消），更新选中背景、业务费用和合计
 */
public class Choice4gSmsItemClickListener implements AdapterView.OnItemClickListener {
	private Choice4gActivity activity;

	public Choice4gSmsItemClickListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Choice4gActivity a = activity;
		if (a.smsPosition >= 0) {
			Choice4gActivity.setSmsItemBackground(a, a.smsPosition, 2);
		}
		if (a.smsPosition == position) {
			a.smsPosition = -1;
			a.hasSmsPackage = false;
			a.smsFee = 0;
			a.smsProductName = null;
			a.smsProductShortId = null;
		} else {
			Choice4gActivity.setSmsItemBackground(a, position, 1);
			a.smsPosition = position;
			a.hasSmsPackage = true;
			a.selectedProduct = a.smsProducts.get(position);
			a.smsFee = Integer.valueOf(a.selectedProduct.getFee());
			a.smsProductName = a.selectedProduct.getProductname();
			a.smsProductShortId = a.selectedProduct.getProductshortid();
		}
		// 没有短信包和彩信包时业务选项卡为灰色
		a.businessTabLayout.setBackgroundResource(a.hasSmsPackage || a.hasMmsPackage
				? R.drawable.xuanzhong_red : R.drawable.xuanzhong_hui);
		a.businessFeeText.setText((a.smsFee + a.mmsFee) + "元");
		a.totalFee = a.yuyinFee + a.flowFee + a.smsFee + a.mmsFee;
		a.totalFeeText.setText(a.totalFee + "");
	}
}
