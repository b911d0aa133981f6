/*
 * Fills an offers list from maps keyed "title", "description", "date", "counter" and "photo_url".
 * Each getView call inflates a fresh youhui_item row, writes the text fields, shortens large read
 * counts into units of 万, picks the divider colour by row position and hands the icon URL to
 * AsyncFileImageLoader with default_image as the placeholder.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.enterance.Fragment.AsyncFileImageLoader;
import com.brarodor.sjyyt.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * 优惠列表适配器
 */
public class PrimeListAdapter extends BaseAdapter {
	/**
	 * Must be set to a non-null list by the constructor, because getCount calls size on it
	 * directly.
	 */
	private List<Map<String, Object>> list = null;
	private Context context;

	public PrimeListAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();// 有多少行显示
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * 优惠列表每一行的加载
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated on every call and convertView is ignored, so the holder is never
		// stored as a tag or reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.youhui_item, parent, false);
		holder = new ViewHolder();
		holder.youhui_icon = (ImageView) convertView
				.findViewById(R.id.youhui_icon);// 优惠图标
		holder.youhui_title = (TextView) convertView
				.findViewById(R.id.youhui_title);// 优惠名称
		holder.youhui_description = (TextView) convertView
				.findViewById(R.id.youhui_description);// 优惠简介
		holder.youhui_date = (TextView) convertView
				.findViewById(R.id.youhui_date);// 优惠时间
		holder.youhui_counter = (TextView) convertView
				.findViewById(R.id.youhui_counter);// 阅读次数
		holder.youhui_liner = (ImageView) convertView
				.findViewById(R.id.youhui_liner);// 分界线
		holder.youhui_icon.setImageResource(R.drawable.default_image);
		// Concatenating with "" turns a missing map value into the text "null".
		holder.youhui_title.setText(list.get(position).get("title") + "");
		holder.youhui_description.setText(list.get(position).get("description")
				+ "");
		holder.youhui_date.setText(list.get(position).get("date") + "");
		String readCount = list.get(position).get("counter") + "";

		// Counts of up to 5 characters are shown as they are. Counts of 6 to 8 characters are
		// divided by 10000 and rounded half up to one decimal, so "123456" becomes 12.3万. Longer
		// counts use BigInteger integer division, so "1234567890" becomes 123456万. A count of 6 or
		// more characters that is not a number makes the parse throw.
		if (readCount.length() <= 5) {
			holder.youhui_counter.setText(readCount);
		} else if (readCount.length() >= 6 && readCount.length() <= 8) {
			double f = Double.parseDouble(readCount) / 10000;
			double f1 = new BigDecimal(f).setScale(1,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			holder.youhui_counter.setText(f1 + "万");
		} else {
			BigInteger f = new BigInteger(readCount).divide(BigInteger.valueOf(10000));
			holder.youhui_counter.setText(f + "万");
		}
		// Every row but the last gets the line colour, so the last row shows no visible divider.
		if (position != list.size() - 1) {
			holder.youhui_liner.setBackgroundResource(R.color.backround_line_vertical);
		} else {
			holder.youhui_liner.setBackgroundResource(R.color.white);
		}

		String url = list.get(position).get("photo_url") + "";
		AsyncFileImageLoader.setMySrc(holder.youhui_icon, url, 0, R.drawable.default_image);

		return convertView;
	}

	/**
	 * Holds the six child views of one row; here it is filled fresh for every row.
	 */
	private static class ViewHolder {
		ImageView youhui_icon;// 优惠图标
		ImageView youhui_liner;// 分界线
		TextView youhui_title;// 优惠名称
		TextView youhui_description;// 优惠简介
		TextView youhui_date;// 优惠时间
		TextView youhui_counter;// 阅读次数
	}
}
