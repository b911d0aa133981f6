/*
 * Shows balance items in recycled rows, each with a name, a remaining value, a total value and a
 * ProgressBar of used against total. Items whose unit is "KB" are scaled by 1024 into K, M or G;
 * the unit is folded into the text and the unit labels are blanked. Any other unit is shown as
 * rounded whole numbers, with the unit text in both labels. The progress bar's maximum is set to
 * 100 on each bind, and its progress is updated only when the truncated total is non-zero.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenia.model.Balance;
import com.velnenia.utils.MyLogUtil;
import com.brarodor.sjyyt.R;

import java.util.List;

/**
 * 我的信息，详细信息条项的适配器
 */
public class MyInformationListAdapter extends BaseAdapter {
	private Context context;
	private List<Balance.BalanceItem> balanceItem;
	private LayoutInflater inflater;

	public MyInformationListAdapter(Context context, List<Balance.BalanceItem> balanceItem) {
		this.context = context;
		this.balanceItem = balanceItem;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return balanceItem == null ? 0 : balanceItem.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list and for any position outside 0 to size-1.
		return (balanceItem != null && balanceItem.size() > 0) ? ((position >= 0 && position < balanceItem.size()) ? balanceItem.get(position) : null) : null;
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
			convertView = inflater.inflate(R.layout.list_item_my_information, null);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.tv_Amount = (TextView) convertView.findViewById(R.id.tv_Amount);
			holder.tv_Total = (TextView) convertView.findViewById(R.id.tv_Total);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
			holder.tv_Unit1 = (TextView) convertView.findViewById(R.id.tv_Unit1);
			holder.tv_Unit2 = (TextView) convertView.findViewById(R.id.tv_Unit2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (balanceItem != null && balanceItem.size() > 0) {
			Balance.BalanceItem bi = balanceItem.get(position);
			// 大标题
			holder.tv_Name.setText(bi.getName());
			MyLogUtil.LogD("MyInformationListAdapter","bi.getUnit()没有执行"+bi.getUnit());
			// Every item needs a non-null unit, since equals is called on it directly.
			if (bi.getUnit().equals("KB")) {
				MyLogUtil.LogD("MyInformationListAdapter","bi.getUnit()执行"+bi.getUnit());
				// Remaining data is total minus used. For example, total 2,097,152 and used
				// 1,048,576 leave 1,048,576, which is 1024 M; that is over 1000, so it shows
				// "1.000G".
				float amount = bi.getTotal() - bi.getAmount();
				holder.tv_Unit1.setText("");
				holder.tv_Unit2.setText("");
				// 根据流量的大小决定显示多少单位
				if (((float) (amount / 1024.0)) > 1000) {
					holder.tv_Amount.setText(getFloatString3((float) ((float) (amount / 1024.0) / (float) (1024.0)))
							+ "G");
				} else if (amount < 1000) {
					holder.tv_Amount.setText(getFloatString(amount) + "K");
				} else {
					holder.tv_Amount.setText(getFloatString((float) (amount / 1024.0)) + "M");
				}
				float total = bi.getTotal();
				if (((float) (total / 1024.0)) > 1000) {
					holder.tv_Total.setText(getFloatString3((float) ((float) (total / 1024.0) / (float) (1024.0)))
							+ "G");
				} else if (total < 1000) {
					holder.tv_Total.setText(getFloatString(total) + "K");
				}else {
					holder.tv_Total.setText(getFloatString((float) (total / 1024.0)) + "M");
				}
			} else {
				// 显示分钟数还是显示金额的单位
				holder.tv_Unit1.setText(bi.getUnit());
				holder.tv_Unit2.setText(bi.getUnit());
				// The %.0f format rounds half up to whole units, so 12.6 minutes left shows as 13.
				holder.tv_Amount.setText(getFloatString2(bi.getTotal() - bi.getAmount()));
				holder.tv_Total.setText(getFloatString2(bi.getTotal()));

			}
			// 以下是设置进度条
			int haveTemp = (int) (bi.getAmount() + 0.000001);
			int totalTemp = (int) (bi.getTotal() + 0.000001);
			holder.progressBar.setMax(100);

			/** 设置当前进度 */
			if (totalTemp != 0) {
				// Used share as a percentage, e.g. used 30 of total 200 gives 30 * 100 / 200 = 15.
				// The long product keeps large KB values from overflowing int, and the zero-total
				// check above avoids division by zero.
				holder.progressBar.setProgress((int) ((long) haveTemp * 100 / totalTemp));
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
		String s = String.format("%.1f", f);
		return s;
	}

	/**
	 * 把float类型的转化成字符串类型并且保留0位小数
	 * 
	 * @param float数据
	 * @return String类型
	 */
	private String getFloatString2(float f) {
		String s = String.format("%.0f", f);
		return s;
	}
	/**
	 * 把float类型的转化成字符串类型并且保留三位小数
	 * 
	 * @param float数据
	 * @return String类型
	 */
	private String getFloatString3(float f) {
		String s = String.format("%.3f", f);
		return s;
	}

	class ViewHolder {
		ProgressBar progressBar;
		TextView tv_Amount;
		TextView tv_Total;
		TextView tv_Name;
		TextView tv_Unit1;
		TextView tv_Unit2;

	}
}
