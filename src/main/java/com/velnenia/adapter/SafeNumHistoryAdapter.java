package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.SafeNumHistory;
import com.brarodor.sjyyt.R;

import java.util.List;

/**
 * 安心小号使用记录列表适配器
 */
public class SafeNumHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<SafeNumHistory.SafeNumHistoryInfo> list;

	public SafeNumHistoryAdapter(Context context, List<SafeNumHistory.SafeNumHistoryInfo> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	class ViewHolder {
		TextView tv_assist_bill;
		TextView tv_use_time;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_safe_num_record, parent, false);
			holder.tv_assist_bill = (TextView) convertView.findViewById(R.id.tv_assist_bill);
			holder.tv_use_time = (TextView) convertView.findViewById(R.id.tv_use_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SafeNumHistory.SafeNumHistoryInfo info = list.get(position);
		holder.tv_assist_bill.setText(info.getAssist_bill());
		// 使用时段：开始 - 结束
		holder.tv_use_time.setText(info.getBegin_time() + " - " + info.getEnd_time());
		return convertView;
	}
}
