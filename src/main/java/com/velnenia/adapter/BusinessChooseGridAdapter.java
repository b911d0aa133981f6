/*
 * Feeds a grid with one plain TextView per product item, showing each item's display name, and
 * reuses those TextViews through a ViewHolder kept as the view tag.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.ProductService;

import java.util.List;

public class BusinessChooseGridAdapter extends BaseAdapter{
	private Context context;
	List<ProductService.ProductItem> pList;
	
	public BusinessChooseGridAdapter(Context context,List<ProductService.ProductItem> pList){
		this.context=context;
		this.pList=pList;
	}
	
	@Override
	public int getCount() {
		return pList != null && pList.size() > 0 ? pList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0 rather than a product item when the list is null or empty.
		return pList != null && pList.size() > 0 ? pList.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			// The cell is built in code with no layout inflation, so the TextView itself is the
			// returned view and carries the holder as its tag.
			holder.tv_gprs=new TextView(context);
			convertView=holder.tv_gprs;
			convertView.setTag(holder);
		} else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		if(pList!=null && pList.size()>0){
			ProductService.ProductItem pItem=pList.get(position);
			holder.tv_gprs.setText(pItem.getDisplayname());
		}
		return convertView;
	}

	class ViewHolder{
		TextView tv_gprs;
		View linear_gprs;
	}
}
