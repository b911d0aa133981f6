/*
 * Shows daily data usage, one recycled row per MyFlowDayListItem, each holding a date and an
 * amount. The date text starts as the item's own date string. It is replaced by a today or
 * yesterday label when that string, with dashes removed, matches the current day or the day
 * before. A negative amount shows the not-counted label; any other amount goes through
 * Tools.getFlowText with "k".
 */
package com.velnenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.MyFlowDayList;
import com.velnenia.utils.Tools;
import com.brarodor.sjyyt.R;

import java.util.Date;
import java.util.List;

/**
 * 按天流量使用情况列表的适配器
 */
public class MyFlowDayListAdapter extends BaseAdapter {
	private Context context;
	private List<MyFlowDayList.MyFlowDayListItem> dayList;

	public MyFlowDayListAdapter(Context c, List<MyFlowDayList.MyFlowDayListItem> dayList) {
		super();
		this.context = c;
		this.dayList = dayList;
	}

	@Override
	public int getCount() {
		return (dayList != null && dayList.size() > 0) ? dayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (dayList != null && dayList.size() > 0) ? dayList.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_flow_day, null);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.flow = (TextView) convertView.findViewById(R.id.flow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (dayList != null && dayList.size() > 0) {
			MyFlowDayList.MyFlowDayListItem msg = dayList.get(position);
			//显示的日期
			holder.date.setText(msg.getDate());
			//设置时间
			//使用当前日期
			String todayStr = msg.getDate().replace("-", "");
			if (Tools.getTodayStr().equals(todayStr)) {
				holder.date.setText("今天");
			}

			//使用当前日期
			Date curDate = new Date(System.currentTimeMillis());
			//得到前一天
			Date dateBef = new Date(curDate.getTime() - 1000 * 60 * 60 * 24);
			String dateStr = (dateBef.getYear() + 1900)
					+ Tools.getTwoLengthValue(dateBef.getMonth() + 1)
					+ Tools.getTwoLengthValue(dateBef.getDate());

			if (todayStr.equals(dateStr)) {
				holder.date.setText("昨天");
			}

			//流量的展示
			if (msg.getAmount() < 0) {
				holder.flow.setText("未统计");
			} else {
				String flowStr = Tools.getFlowText(msg.getAmount(), "k");
				holder.flow.setText(flowStr);
			}

		}
		return convertView;
	}

	class ViewHolder {
		TextView date;
		TextView flow;
	}
}
