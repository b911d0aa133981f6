/*
 * Shows PublicList entries as business_item rows with a title, a short description and an icon.
 * Rows are recycled through a ViewHolder kept in the row's tag. The icon URL is stored as the icon
 * view's tag, so an image that AsynImageLoader delivers later is applied only if the view still
 * belongs to that URL.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.PublicList;
import com.velnenia.utils.AsynImageLoader;
import com.brarodor.sjyyt.R;

import java.util.List;

public class PublicListAdapter extends BaseAdapter {
	private Context context;
	private List<PublicList> list;

	public PublicListAdapter(Context context, List<PublicList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reports 0 rows for a null or empty list.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// For a null or empty list this returns the boxed integer 0 instead of a PublicList.
		return (list != null && list.size() > 0) ? list.get(position) : 0;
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
					R.layout.business_item, null);
			holder.head_view = convertView.findViewById(R.id.head_view);
			holder.header_parent = (LinearLayout) convertView
					.findViewById(R.id.header_parent);
			holder.tv_item_title = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.tv_item_content = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.business_icon = (ImageView) convertView
					.findViewById(R.id.business_icon);
			// Only affects a newly inflated row; the visibility is set again below for every
			// binding, so recycled rows are corrected too.
			if (position == 0) {
				holder.head_view.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		holder.head_view.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		// The header container is hidden on every row.
		holder.header_parent.setVisibility(View.GONE);
		// A null name or description leaves the text the recycled row already showed.
		if (list.get(position).getMarketname() != null) {
			holder.tv_item_title.setText(list.get(position).getMarketname());
		}
		if (list.get(position).getShortdesc() != null) {
			holder.tv_item_content.setText(list.get(position).getShortdesc());
		}

		if (holder.business_icon != null) {
			// The tag is set before any load starts, so the callback's URL comparison sees the
			// current item even if the row was rebound in the meantime.
			holder.business_icon.setTag(list.get(position).getAndroidIcon());
			holder.business_icon.setImageResource(R.drawable.default_image);
		}
		// With no icon URL, the row keeps the default placeholder and no load is started.
		if(list.get(position).getAndroidIcon() == null || "".equals(list.get(position).getAndroidIcon())){
			return convertView;
		}
		// 图标已缓存时直接显示，否则加载完成后在回调中设置
		ViewHolder holder1 = holder;
		String iconUrl = list.get(position).getAndroidIcon();
		Bitmap cacheImage =
				AsynImageLoader.getInstance().loadImageAsyn(
						list.get(position).getAndroidIcon(), new AsynImageLoader.ImageCallback() {
							public void loadImage(String imageUrl, Bitmap bitmap) {
								if (holder1.business_icon != null && bitmap != null
										&& iconUrl.equals(holder1.business_icon.getTag())) {
									holder1.business_icon.setImageBitmap(bitmap);
								}
							}
						}, 2);

		// A bitmap returned right away, such as one already cached, is shown at once; otherwise
		// the callback sets it later.
		if (holder.business_icon != null && cacheImage != null) {
			holder.business_icon.setImageBitmap(cacheImage);
		}

		return convertView;
	}

	class ViewHolder {
		View head_view;
		LinearLayout header_parent;
		TextView tv_item_title;
		TextView tv_item_content;
		ImageView business_icon;
	}
}
