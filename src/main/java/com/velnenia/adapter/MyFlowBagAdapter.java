/*
 * Shows one data package per row from FreeResourceList items: used amount, remaining amount (total
 * minus used), product name, and a CircleProgress ring giving used as a percentage of total. Rows
 * are recycled through a ViewHolder kept in the view tag. The ring colours are set only when a row
 * is first inflated, since they do not vary per item. Amounts are treated as KB and scaled by 1024
 * into MB or GB through getFloatString or getFloatString2.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.FreeResourceList;
import com.velnenia.widget.CircleProgress;
import com.brarodor.sjyyt.R;

import java.util.List;

/**
 * 流量包列表的适配器
 */
public class MyFlowBagAdapter extends BaseAdapter {
	private Context context;
	private List<FreeResourceList.FreeResourceListItem> msgList;

	public MyFlowBagAdapter(Context c, List<FreeResourceList.FreeResourceListItem> msgList) {
		super();
		this.context = c;
		this.msgList = msgList;
	}

	@Override
	public int getCount() {
		return (msgList != null && msgList.size() > 0) ? msgList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (msgList != null && msgList.size() > 0) ? msgList.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_flow_bag, null);
			holder.used_flow = (TextView) convertView.findViewById(R.id.used_flow);
			holder.have_flow = (TextView) convertView.findViewById(R.id.have_flow);
			holder.service_name = (TextView) convertView.findViewById(R.id.service_name);
			holder.circleprogress = (CircleProgress) convertView.findViewById(R.id.circleprogress);
			holder.circleprogress.setMainColor(context.getResources().getColor(R.color.progressbar_blue));
			holder.circleprogress.setBottomColor(context.getResources().getColor(R.color.white));
			holder.circleprogress.setTextColor(context.getResources().getColor(R.color.progressbar_blue));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (msgList != null && msgList.size() > 0) {
			FreeResourceList.FreeResourceListItem msg = msgList.get(position);
			// 已使用流量
			// 根据流量的大小决定显示多少单位
			float amount = msg.getAmount();
			// Above 1000 MB the value is shown in GB with three decimals, e.g. 2,097,152 gives
			// 2048 MB and so "2.000GB". Under 1000 it stays in KB, e.g. 500 gives "500.0KB".
			// Anything else is MB, e.g. 5000 gives "4.9MB".
			if (((float) (amount / 1024.0)) > 1000) {
				holder.used_flow.setText(getFloatString2((float) ((float) (amount / 1024.0) / (float) (1024.0)))
						+ "GB");
			} else if (amount < 1000) {
				holder.used_flow.setText(getFloatString(amount) + "KB");
			} else {
				holder.used_flow.setText(getFloatString((float) (amount / 1024.0)) + "MB");
			}
			// 剩余流量
			float have = msg.getTotal() - msg.getAmount();
			if (((float) (have / 1024.0)) > 1000) {
				holder.have_flow.setText(getFloatString2((float) ((float) (have / 1024.0) / (float) (1024.0))) + "GB");
			} else if (have < 1000) {
				holder.have_flow.setText(getFloatString(have) + "KB");
			}else {
				holder.have_flow.setText(getFloatString((float) (have / 1024.0)) + "MB");
			}
			// 服务名称
			holder.service_name.setText(msg.getProductName());
			// 环形圆圈的内容
			int haveTemp = (int) (msg.getAmount() + 0.000001);
			int totalTemp = (int) (msg.getTotal() + 0.000001);
			 if(totalTemp!=0){
			 // Used as an integer percentage, e.g. 300 * 100 / 1024 = 29. A zero total skips the
			 // update.
			 holder.circleprogress.setMainProgress((int) ((long) haveTemp *
			 100
			 / totalTemp));
			 } 
		}
		return convertView;
	}

	/**
	 * 把float类型的转化成字符串类型并且保留一位小数
	 * 
	 * @param float数据
	 * @return String类型
	 */
	private String getFloatString(float f) {
		// String.format here uses the default locale, so the decimal separator follows the device
		// setting.
		String s = String.format("%.1f", f);
		return s;
	}

	/**
	 * 把float类型的转化成字符串类型并且保留三位小数
	 * 
	 * @param float数据
	 * @return String类型
	 */
	private String getFloatString2(float f) {
		String s = String.format("%.3f", f);
		return s;
	}

	class ViewHolder {
		TextView have_flow_unit;
		TextView used_flow_unit;
		TextView used_flow;
		TextView have_flow;
		TextView service_name;
		CircleProgress circleprogress;
	}
}
