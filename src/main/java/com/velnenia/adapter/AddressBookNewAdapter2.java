/*
 * Renders address-book JSON entries against the current user's context, given once to the
 * constructor: city id and name, group id, a white flag and an invite count. For each row getView
 * shows a clipped name, picks the short number when the entry shares the user's group and the full
 * number otherwise, then decides between an invite layout and a gray status label from the entry's
 * group name and city. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.utils.MyLogUtil;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookNewAdapter2 extends BaseAdapter{

	private ArrayList<JSONObject> address_json;
	private Context context;
	private String my_city_id,my_city_name,my_vpmn_id;
	private boolean my_is_white;
	private int my_invite_count;
	
	/**
	 * These fields are set only here and read in getView for every row.
	 */
	public AddressBookNewAdapter2(Context context, ArrayList<JSONObject> address_json,String city_id,String city_name,String vpmn_id,boolean is_white,int invite_count) {
		this.context = context;
		this.address_json = address_json;
		my_city_id = city_id;
		my_city_name = city_name;
		my_vpmn_id = vpmn_id;
		my_is_white = is_white;
		my_invite_count = invite_count;
		MyLogUtil.LogD("gao123 3", "my_city_id= "+my_city_id+"my_vpmn_id= "+my_vpmn_id);
	}

	@Override
	public int getCount() {
		return address_json != null && address_json.size() > 0 ? address_json.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, not a JSON object, when the list is null or empty.
		return address_json != null && address_json.size() > 0 ? address_json.get(position) : null;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_address_book_new_2, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_num_s = (TextView) convertView.findViewById(R.id.tv_num_s);
			holder.tv_virtual = (TextView) convertView.findViewById(R.id.tv_virtual);
			holder.tv_invite = (TextView) convertView.findViewById(R.id.tv_invite);
			holder.ly_num = (LinearLayout) convertView.findViewById(R.id.ly_num);
			holder.ly_num_s = (LinearLayout) convertView.findViewById(R.id.ly_num_s);
			holder.ly_virtual = (LinearLayout) convertView.findViewById(R.id.ly_virtual);
			holder.ly_invite = (LinearLayout) convertView.findViewById(R.id.ly_invite);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject jo = address_json.get(position);
		MyLogUtil.LogD("gao123 3", "position= "+position);
		try {
			// Every key read in this block (name, number, shortnum, groupid, groupname, cityid)
			// must exist; a missing one throws JSONException and the catch leaves the rest of the
			// row as it was, which on a recycled view may be another entry's data.
			String name = jo.getString("name");
			MyLogUtil.LogD("gao123 3", "name= "+name);
			
			if(name.length()<5){
				holder.tv_name.setText(name);
			}else{
				name = name.substring(0, 4);
				holder.tv_name.setText(name+"...");
			}
			
			String number = jo.getString("number");
			String shortnum = jo.getString("shortnum");
			String groupid = jo.getString("groupid");
			MyLogUtil.LogD("gao123 3", "groupid= "+groupid);
			// Entries in the same group as the user show only the short number. If my_vpmn_id is
			// null, equals returns false and every row shows the full number.
			if(groupid.equals(my_vpmn_id)){
				holder.ly_num.setVisibility(View.GONE);
				holder.ly_num_s.setVisibility(View.VISIBLE);
				holder.tv_num_s.setText(shortnum);
			}else{
				holder.ly_num_s.setVisibility(View.GONE);
				holder.ly_num.setVisibility(View.VISIBLE);
				holder.tv_num.setText(number);
			}
			
			String groupname = jo.getString("groupname");
			String cityid = jo.getString("cityid");
			MyLogUtil.LogD("gao123 3", "groupname= "+groupname+"cityid= "+cityid);
			// An empty group name means the entry is in no group: a white-flagged user sees the
			// invite layout for same-city entries, and every other combination shows a gray label
			// naming either the out-of-city case or the not-in-group case.
			if(groupname.equals("")){
				if(my_is_white){
					if(cityid.equals(my_city_id)){
						//邀请
						if(my_invite_count!=0){
							holder.ly_virtual.setVisibility(View.GONE);
							holder.ly_invite.setVisibility(View.VISIBLE);
						}else{
							holder.ly_virtual.setVisibility(View.GONE);
							holder.ly_invite.setVisibility(View.VISIBLE);
						}
					}else{
						//非my_city_name号码
						holder.ly_invite.setVisibility(View.GONE);
						holder.ly_virtual.setVisibility(View.VISIBLE);
						holder.tv_virtual.setTextColor(Color.GRAY);
						holder.tv_virtual.setText("非"+my_city_name+"移动号");
					}
				}else{
					if(cityid.equals(my_city_id)){
						holder.ly_invite.setVisibility(View.GONE);
						holder.ly_virtual.setVisibility(View.VISIBLE);
						holder.tv_virtual.setTextColor(Color.GRAY);
						holder.tv_virtual.setText("非虚拟网用户");
					}else{
						//非my_city_name号码
						holder.ly_invite.setVisibility(View.GONE);
						holder.ly_virtual.setVisibility(View.VISIBLE);
						holder.tv_virtual.setTextColor(Color.GRAY);
						holder.tv_virtual.setText("非"+my_city_name+"移动号");
					}
				}
				
			}else{
				// Entries already in a group show the group name itself as the gray label.
				holder.ly_invite.setVisibility(View.GONE);
				holder.ly_virtual.setVisibility(View.VISIBLE);
				holder.tv_virtual.setTextColor(Color.GRAY);
				holder.tv_virtual.setText(groupname);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_name,tv_num,tv_num_s,tv_virtual,tv_invite;
		LinearLayout ly_num,ly_num_s,ly_virtual,ly_invite;
	}

}
