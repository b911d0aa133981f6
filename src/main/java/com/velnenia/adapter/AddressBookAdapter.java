/*
 * Adapts a list of JSON contact records for a list view, one row per record showing its name and
 * phone number. getCount and getItem guard against a null or empty list, while getView reads the
 * list directly and reuses inflated rows through a ViewHolder stored as the row view's tag.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sim卡联系人
 *
 */
public class AddressBookAdapter extends BaseAdapter {
	/**
	 * Each entry is read for string values under the keys name and phoneNumber; the constructor
	 * keeps the caller's list by reference.
	 */
	private ArrayList<JSONObject> sim_json;
	private Context context;

	public AddressBookAdapter(Context context, ArrayList<JSONObject> sim_json) {
		this.context = context;
		this.sim_json = sim_json;
	}

	@Override
	public int getCount() {
		return sim_json != null && sim_json.size() > 0 ? sim_json.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// For a null or empty list this returns the boxed Integer 0, not a JSONObject, so callers
		// must check the type before casting.
		return sim_json != null && sim_json.size() > 0 ? sim_json
				.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_address_book, null);
			holder.line_item_phone_sim = convertView
					.findViewById(R.id.line_item_phone_sim);
			holder.tv_name_phone_sim = (TextView) convertView
					.findViewById(R.id.tv_name_phone_sim);
			holder.tv_number_phone_sim = (TextView) convertView
					.findViewById(R.id.tv_number_phone_sim);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject data = sim_json.get(position);
		try {
			// Row 0 hides line_item_phone_sim; every other row shows it, including recycled
			// views.
			if (position == 0) {
				holder.line_item_phone_sim.setVisibility(View.GONE);
			} else {
				holder.line_item_phone_sim.setVisibility(View.VISIBLE);
			}
			// getString throws JSONException for a missing key; the catch below then skips the
			// remaining setText calls, so a recycled row keeps whatever those fields showed
			// before.
			if (null != data.getString("name")) {
				holder.tv_name_phone_sim.setText(data.getString("name"));
			}
			if (null != data.getString("phoneNumber")) {
				String Number = data.getString("phoneNumber");
				holder.tv_number_phone_sim.setText(Number);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name_phone_sim;
		TextView tv_number_phone_sim;
		View line_item_phone_sim;
	}

}
