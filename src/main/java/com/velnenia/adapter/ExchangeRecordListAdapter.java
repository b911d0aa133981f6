/*
 * Shows a list of point-exchange records, each row giving the item name and the points spent.
 * getView reuses convertView when the list supplies one and inflates exchange_record_item
 * otherwise.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.ScoreQueryService;
import com.brarodor.sjyyt.R;

import java.util.List;

public class ExchangeRecordListAdapter extends BaseAdapter {

	private List<ScoreQueryService.ExchangeRecordItem> exchangeRecordList;
	private LayoutInflater inflater;

	public ExchangeRecordListAdapter(Context context,
			List<ScoreQueryService.ExchangeRecordItem> chargeRecordList) {
		this.exchangeRecordList = chargeRecordList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (exchangeRecordList == null) ? 0 : exchangeRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position returns null instead of throwing.
		if (exchangeRecordList == null || position < 0
				|| position >= exchangeRecordList.size())
			return null;

		return exchangeRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ScoreQueryService.ExchangeRecordItem exchangeRecordItem = exchangeRecordList
					.get(position);
			if (exchangeRecordItem != null) {
				// A row is inflated when the list supplies no convertView to recycle.
				if (convertView == null) {
					// Passing parent with false gives the row layout parameters from the list
					// without attaching it, leaving attachment to the list.
					convertView = inflater.inflate(R.layout.exchange_record_item, parent, false);
				}
				TextView tvPoint = (TextView) convertView
						.findViewById(R.id.tv_point);
				TextView tvName = (TextView) convertView
						.findViewById(R.id.tv_name);

				String dateStr = exchangeRecordItem.getDate();
				String date = "";
				// A value shaped as a-b-c, a space and a time splits into three date parts joined
				// with year, month and day markers; any other shape, or a null date, leaves date
				// empty.
				String[] dateSplit = (dateStr == null) ? new String[0] : dateStr.split(" ");
				if (dateSplit != null && dateSplit.length > 1) {
					String[] dates = dateSplit[0].split("-");
					if (dates != null && dates.length == 3) {
						date = dates[0] + "年" + dates[1] + "月" + dates[2] + "日";
					}
				}

				tvName.setText(exchangeRecordItem.getName());
				tvPoint.setText("消费" + exchangeRecordItem.getPoint() + "分");
			} else {
				// A null record returns a null view.
				convertView = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// On an exception a row is still returned: an existing convertView is kept as is,
			// otherwise a blank one is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.exchange_record_item, parent, false);
			}
		}
		return convertView;
	}

}
