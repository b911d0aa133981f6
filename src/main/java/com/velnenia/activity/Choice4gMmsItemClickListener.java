package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brarodor.sjyyt.R;

/**
 * 4G自选套餐：点选一档彩信包（可选，再点一次取消），更新选中背景、业务费用和合计
 */
public class Choice4gMmsItemClickListener implements AdapterView.OnItemClickListener {
	private Choice4gActivity activity;

	public Choice4gMmsItemClickListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Choice4gActivity a = activity;
		if (a.mmsPosition >= 0) {
			Choice4gActivity.setMmsItemBackground(a, a.mmsPosition, 2);
		}
		if (a.mmsPosition == position) {
			a.mmsPosition = -1;
			a.hasMmsPackage = false;
			a.mmsFee = 0;
			a.mmsProductName = null;
			a.mmsProductShortId = null;
		} else {
			Choice4gActivity.setMmsItemBackground(a, position, 1);
			a.mmsPosition = position;
			a.hasMmsPackage = true;
			a.selectedProduct = a.mmsProducts.get(position);
			a.mmsFee = Integer.valueOf(a.selectedProduct.getFee());
			a.mmsProductName = a.selectedProduct.getProductname();
			a.mmsProductShortId = a.selectedProduct.getProductshortid();
		}
		// 没有短信包和彩信包时业务选项卡为灰色
		a.businessTabLayout.setBackgroundResource(a.hasSmsPackage || a.hasMmsPackage
				? R.drawable.xuanzhong_red : R.drawable.xuanzhong_hui);
		a.businessFeeText.setText((a.smsFee + a.mmsFee) + "元");
		a.totalFee = a.yuyinFee + a.flowFee + a.smsFee + a.mmsFee;
		a.totalFeeText.setText(a.totalFee + "");
	}
}
