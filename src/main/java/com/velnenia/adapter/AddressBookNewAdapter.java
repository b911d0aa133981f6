/*
 * Binds JSON contact records to list rows showing a clipped name, the phone number and a group
 * label. getView reuses rows through a ViewHolder kept as the view tag, and chooses between two
 * label layouts by comparing the record's groupname against two fixed values.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarodor.sjyyt.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookNewAdapter extends BaseAdapter{

	private ArrayList<JSONObject> sim_json;
	private Context context;
	
	public AddressBookNewAdapter(Context context, ArrayList<JSONObject> sim_json) {
		this.context = context;
		this.sim_json = sim_json;
	}

	@Override
	public int getCount() {
		return sim_json != null && sim_json.size() > 0 ? sim_json.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return sim_json != null && sim_json.size() > 0 ? sim_json.get(position) : 0;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_address_book_new, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_addvirtual = (TextView) convertView.findViewById(R.id.tv_addvirual);
			holder.tv_unaddvitual = (TextView) convertView.findViewById(R.id.tv_unaddvirual);
			holder.ly_addvitual = (LinearLayout) convertView.findViewById(R.id.ly_addvirtual);
			holder.ly_unaddvitual = (LinearLayout) convertView.findViewById(R.id.ly_unaddvirtual);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject data = sim_json.get(position);
		try {
			if (null != data.getString("name")) {
				String name = data.getString("name");
				// Names under five characters are shown whole; longer ones keep their first four
				// characters plus an ellipsis, so a six-character name shows four characters and
				// then "...".
				if(name.length()<5){
					holder.tv_name.setText(name);
				}else{
					name = name.substring(0, 4);
					holder.tv_name.setText(name+"...");
				}
				
			}else{
				// Fallback label used when the name check fails; a missing name key instead throws
				// and goes straight to the catch.
				holder.tv_name.setText("未知");
			}
			if (null != data.getString("phoneNumber")) {
				String Number = data.getString("phoneNumber");
				holder.tv_number.setText(Number);
			}
			
			// A missing groupname key throws here, so neither layout's visibility is updated for
			// this row.
			String groupName = data.getString("groupname");
			
			// Records in either of the two listed groups get the unadded layout; every other group
			// name, including an empty one, gets the added layout, and both branches set both
			// visibilities so a recycled row shows only one of them.
			if(data.getString("groupname").equals("未加入虚拟网")||data.getString("groupname").equals("非移动号码")){
				holder.ly_addvitual.setVisibility(View.GONE);
				holder.ly_unaddvitual.setVisibility(View.VISIBLE);
				// Group names up to six characters are shown whole; seven or more keep five
				// characters plus an ellipsis, so an eight-character name shows its first five.
				if(groupName.length()<7){
					holder.tv_unaddvitual.setText(groupName);
				}else{
					groupName = groupName.substring(0, 5);
					holder.tv_unaddvitual.setText(groupName+"...");
				}
			}else{
				holder.ly_addvitual.setVisibility(View.VISIBLE);
				holder.ly_unaddvitual.setVisibility(View.GONE);
				if(groupName.length()<7){
					holder.tv_addvirtual.setText(groupName);
				}else{
					groupName = groupName.substring(0, 5);
					holder.tv_addvirtual.setText(groupName+"...");
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_name;
		TextView tv_number;
		TextView catalog;
		TextView tv_addvirtual,tv_unaddvitual;
		LinearLayout ly_addvitual,ly_unaddvitual;
	}

}
