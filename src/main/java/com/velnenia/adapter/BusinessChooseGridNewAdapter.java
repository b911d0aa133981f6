package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.VirtualService;
import com.brarodor.sjyyt.R;

import java.util.List;

/**
 * 虚拟网资费表格，每格显示一档资费的说明
 */
public class BusinessChooseGridNewAdapter extends BaseAdapter {
	private Context context;
	private List<VirtualService.VirtualNetRecordItem> list;

	public BusinessChooseGridNewAdapter(Context context, List<VirtualService.VirtualNetRecordItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > 0 ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_shortnum, null);
		}
		((TextView) convertView.findViewById(R.id.tv_grid_shortnum)).setText(list.get(position).getFee_disc());
		return convertView;
	}
}
