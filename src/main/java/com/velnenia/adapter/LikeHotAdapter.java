/*
 * Binds each Search.LikeItem to a recycled list_item_like_hot row. A row either starts a section,
 * when its market name equals one of two header labels, or shows an ordinary entry. getView
 * inflates a row only when no convertView is offered and keeps the looked-up views in a ViewHolder
 * set as the row's tag. On every call it clears all texts and restores visibility before applying
 * the item, so a recycled row never keeps state from its previous position.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.Search;
import com.velnenia.utils.MyLogUtil;
import com.brarodor.sjyyt.R;

import java.util.List;

public class LikeHotAdapter extends BaseAdapter {
	private Context context;
	private List<Search.LikeItem> likeList;
	public LikeHotAdapter(Context context, List<Search.LikeItem> likeList) {
		super();
		this.context = context;
		this.likeList = likeList;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so getView is never asked for a
		// position in either case.
		return (likeList != null && likeList.size() > 0) ? likeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (likeList != null && likeList.size() > 0) ? likeList.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_like_hot, null);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tv_item_title2 = (TextView) convertView.findViewById(R.id.tv_item_title2);
			holder.tv_item_content = (TextView) convertView.findViewById(R.id.tv_item_content);
			holder.tv_titile_like = (TextView) convertView.findViewById(R.id.tv_titile_like);
			holder.line_item_youlove = convertView.findViewById(R.id.line_item_youlove);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyLogUtil.LogD("输出config",">>>>>>>>>>"+likeList.get(position).getConfigflag());
		// Each text is blanked and both views made visible because the branches below only set
		// what applies: a header row hides the title, and a later ordinary row reusing that view
		// must show it again.
		holder.tv_item_title.setText("");
		holder.tv_item_title2.setText("");
		holder.tv_item_content.setText("");
		holder.tv_titile_like.setText("");
		holder.tv_item_title.setVisibility(View.VISIBLE);
		holder.line_item_youlove.setVisibility(View.VISIBLE);
		// A null market name leaves the title blank. The guess-you-like label hides the title and
		// shows the header text, the hot-business label shows the header and hides the divider
		// line, and any other name becomes the title.
		if (likeList.get(position).getMarketname()!=null) {
			if (likeList.get(position).getMarketname().equals("猜你喜欢")) {
				holder.tv_item_title.setVisibility(View.GONE);
				holder.tv_titile_like.setText("猜你喜欢");
			}else if (likeList.get(position).getMarketname().equals("热门业务")) {
				holder.tv_titile_like.setText("热门业务");
				holder.line_item_youlove.setVisibility(View.GONE);
			}else {
				holder.tv_item_title.setText(likeList.get(position).getMarketname());
			}
		}
		if (likeList.get(position).getShortdesc()!=null) {
			holder.tv_item_content.setText(likeList.get(position).getShortdesc());
		}
		if (likeList.get(position).getSubscribers()!=null && !likeList.get(position).getSubscribers().equals("")) {
			holder.tv_item_title2.setText(likeList.get(position).getSubscribers()+"人以上订购");
		}
		// This runs after the market-name branches, so the first row has no divider whatever its
		// market name.
		if (position==0) {
			holder.line_item_youlove.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	class ViewHolder {
		TextView tv_item_title;
		TextView tv_item_title2;
		TextView tv_item_content;
		TextView tv_titile_like;
		View line_item_youlove;
	}
}
