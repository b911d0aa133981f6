package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.Choice4gService;
import com.brarodor.sjyyt.R;

import java.util.List;

/**
 * 4G自选套餐的产品格子：显示每档产品名称；firstSelected 为 true 时第一档显示为默认选中
 */
public class Choice4gProductAdapter extends BaseAdapter {
	private Context context;
	private List<Choice4gService.List4g.ProductList> pList;
	private boolean firstSelected;

	public Choice4gProductAdapter(Context context,
			List<Choice4gService.List4g.ProductList> pList, boolean firstSelected) {
		this.context = context;
		this.pList = pList;
		this.firstSelected = firstSelected;
	}

	@Override
	public int getCount() {
		return pList != null ? pList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.choice_4g_product_item, null);
		}
		TextView tv_gprs = (TextView) convertView.findViewById(R.id.tv_gprs);
		tv_gprs.setText(pList.get(position).getDisplayname());
		convertView.findViewById(R.id.linear_gprs).setBackgroundResource(
				firstSelected && position == 0 ? R.drawable.xuanzhong_red
						: R.drawable.shape_corner_white_line_zhijiao_huise);
		return convertView;
	}
}
