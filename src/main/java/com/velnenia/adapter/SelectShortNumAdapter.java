/*
 * Shows a list of short-number strings, one TextView per row. Row views are recycled through a
 * ViewHolder stored in each view's tag. The adapter keeps a reference to the caller's list rather
 * than a copy.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarodor.sjyyt.R;

import java.util.ArrayList;

/**
 * 短号列表适配器
 */
public class SelectShortNumAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> select_shortnum_list;

	public SelectShortNumAdapter(Context context, ArrayList<String> partuuidlist) {
		this.context = context;
		select_shortnum_list = partuuidlist;
	}

	public int getCount() {

		return (select_shortnum_list != null && select_shortnum_list.size() > 0) ? select_shortnum_list
				.size() : 0;
	}

	public Object getItem(int arg0) {

		// When the list is null or empty this returns Integer 0 rather than a string.
		return (select_shortnum_list != null && select_shortnum_list.size() > 0) ? select_shortnum_list
				.get(arg0) : 0;
	}

	public long getItemId(int arg0) {

		return arg0;
	}

	class ViewHolder {
		TextView tv_grid_shortnum;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_shortnum, null);
			holder.tv_grid_shortnum = (TextView) convertView
					.findViewById(R.id.tv_grid_shortnum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly, so the position must be below its current size.
		holder.tv_grid_shortnum.setText(select_shortnum_list.get(position));
		return convertView;
	}
}
