/*
 * Shows BanLiMemberItem entries as rows with the member number, the short number and a fixed name
 * label. setListData only swaps the list reference, so the view refreshes only when
 * notifyDataSetChanged is called afterwards.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.VirtualNetService;
import com.brarodor.sjyyt.R;

import java.util.List;

public class RelationBanLiPageListAdapter extends BaseAdapter {
	private List<VirtualNetService.BanLiMemberItem> banLiMemberList;
	private LayoutInflater inflater;

	public RelationBanLiPageListAdapter(Context context, List<VirtualNetService.BanLiMemberItem> banLiMemberList) {
		this.banLiMemberList = banLiMemberList;
		inflater = LayoutInflater.from(context);
	}

	public void setListData(List<VirtualNetService.BanLiMemberItem> banLiMemberList) {
		this.banLiMemberList = banLiMemberList;
	}

	@Override
	public int getCount() {
		// Reports 0 rows for a null list.
		return (this.banLiMemberList == null) ? 0 : this.banLiMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or any position outside 0 to size - 1.
		if (this.banLiMemberList != null && position >= 0 &&
				position < this.banLiMemberList.size()) {
			return this.banLiMemberList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null when the element at position is null, and in that case null is what gets
		// returned.
		View listItem = null;
		try {
			VirtualNetService.BanLiMemberItem banLiMemberItem = this.banLiMemberList.get(position);

			if (banLiMemberItem != null) {
				// A recycled row is reused; otherwise the row is inflated here.
				listItem = convertView != null ? convertView : inflater.inflate(R.layout.list_item_banli_page, parent, false);
				TextView number = (TextView) listItem.findViewById(R.id.number);
				TextView short_num = (TextView) listItem.findViewById(R.id.short_num);
				TextView name = (TextView) listItem.findViewById(R.id.name);

				number.setText(banLiMemberItem.getMEMB_BILL_ID());
				short_num.setText(banLiMemberItem.getSHORT_BILL_ID());
				// The name field always shows the fixed text 名字, whatever the item holds.
				name.setText("名字");
			}
		} catch (Exception e) {
			e.printStackTrace();
			listItem = new View(parent.getContext());
		}

		return listItem;
	}
}
