/*
 * Shows one service hall per row from a list of string maps, reading the name, address and
 * distance under the keys "hallname", "halladd" and "dinstance". getView inflates and fills a new
 * map_list_item row on every call and does not reuse convertView.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarodor.sjyyt.R;

import java.util.List;
import java.util.Map;

/**
 * 营业厅列表的适配器
 */
public class MapListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, String>> mList;

	public MapListAdapter(Context c, List<Map<String, String>> list) {
		super();
		this.mContext = c;
		mList = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because it is read here with no check.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.map_list_item, null);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
		holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);

		// 把原始的数据显示出来
		holder.tv_name.setText(mList.get(position).get("hallname"));
		holder.tv_address.setText(mList.get(position).get("halladd"));
		
		// 显示距离（米）
		int distance = Integer.parseInt(mList.get(position).get("dinstance"));
		holder.tv_distance.setText(distance + "米");
		return view;

	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_address;
		TextView tv_distance;
	}
}
