/*
 * Backs an endless photo carousel. The count is Integer.MAX_VALUE and each position maps to a list
 * index by modulo, so with 3 items position 7 shows item 1. Each row view stores the index it
 * shows as the tag on its R.id.item child, which lets getView hand back a recycled view unchanged
 * when it already shows the wanted index.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.NewAdvertCommon;
import com.custom.view.MyRelativeLayout;
import com.brarodor.sjyyt.R;

import java.util.List;

public class ChoicePhotoAdapter extends BaseAdapter {
	private List<NewAdvertCommon.NewAdvertCommonItem> list = null;
	private NewMainActivity mContext = null;
	/**
	 * Holds the last inflated view for index 0 so it can be handed back while detached.
	 */
	private View view_position_one = null;

	public ChoicePhotoAdapter(NewMainActivity mContext, List<NewAdvertCommon.NewAdvertCommonItem> newlist) {
		this.list = newlist;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
	@Override
	public Object getItem(int position) {
		Object o = null;
		try {
			// An empty or null list throws here, and the exception is swallowed, so null is
			// returned.
			o = list.get(position % list.size());
		} catch (Exception e) {

		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position % list.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int i = position % list.size();
		View view = null;
		if (convertView == null)
		{
			// The view for index 0 is inflated once and kept, then returned again when index 0
			// is requested while it is detached and still shows index 0.
			if(i == 0){
				if(view_position_one!=null && view_position_one.getParent()==null
						&& Integer.valueOf(0).equals(view_position_one.findViewById(R.id.item).getTag())){
					return view_position_one;
				}else{
					view = mContext.getLayoutInflater().inflate(
							R.layout.choicepage_photoitem, null);
					MyRelativeLayout item = (MyRelativeLayout) view.findViewById(R.id.item);
					item.setTag(i);
					view_position_one = view;
				}
			}else{
				view = mContext.getLayoutInflater().inflate(
						R.layout.choicepage_photoitem, null);
				MyRelativeLayout item = (MyRelativeLayout) view.findViewById(R.id.item);
				item.setTag(i);
			}
		}
		else
		{
			MyRelativeLayout item = (MyRelativeLayout) convertView.findViewById(R.id.item);
			// When the tag equals the wanted index, the view is returned without reloading its
			// image; otherwise it is retagged and rebound below.
			int tag = (Integer) item.getTag();
			if(tag != i){
				view = convertView;
				item.setTag(i);
			}else{
				return convertView;
			}		
		}
		try {
			ImageView iv_banner = (ImageView) view
					.findViewById(R.id.logo);
			// Only a non-empty image string is passed to NodeSUtil.setViewImg, with
			// R.drawable.ad_bg as its fallback resource.
			NewAdvertCommon.NewAdvertCommonItem item = list.get(i);
			String image = item.getImage();
			if (image != null && image.length() > 0) {
				NodeSUtil.setViewImg(iv_banner, image, R.drawable.ad_bg);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}	
}
