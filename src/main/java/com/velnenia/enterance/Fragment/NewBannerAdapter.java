/*
 * Pager adapter for a banner that builds one view per list item once, at construction, and reuses
 * those views for every page. With more than two items, pages wrap by modulo over an effectively
 * unbounded count.
 */
package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.model.NewAdvertCommon;
import com.velnenia.utils.MyLogUtil;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.List;

public class NewBannerAdapter extends PagerAdapter{
	
	private List<NewAdvertCommon.NewAdvertCommonItem> list = null;
	private List<View> listviews = new ArrayList<View>();
	private Activity mContext = null;
	
	public NewBannerAdapter(Activity mContext,
			List<NewAdvertCommon.NewAdvertCommonItem> newlist) {
		this.list = newlist;
		this.mContext = mContext;
		initViews();
	}
	
	/**
	 * Builds views only when the list is non-null and skips items when no inflater is available,
	 * so listviews can be shorter than the list.
	 */
	private void initViews(){
		
		try {
			if(list!=null){
				listviews.clear();
				for (int i = 0; i < list.size(); i++) {
					LayoutInflater inflater = mContext.getLayoutInflater();
					if(inflater!=null){
						View view = inflater.inflate(
								R.layout.choicepage_photoitem, null);
						TextView iv_banner = (TextView) view.findViewById(R.id.logo);
						NewAdvertCommon.NewAdvertCommonItem item = list.get(i);
						String image = item.getImage();
						if (image != null && image.length() > 0) {
							NodeSUtil.setViewImg(iv_banner, image, R.drawable.ad_bg);
						}
						listviews.add(view);
					}else{
						MyLogUtil.LogD("initViews.inflater==null");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// Three views give an endless pager, where position 5 maps to view 2. Two or fewer give a
		// plain pager of that size.
		return listviews.size() > 2 ? Integer.MAX_VALUE : listviews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key.
		return arg0 == arg1;
	}
	
	/**
	 * Views are never removed here; instantiateItem detaches a view from its old parent before
	 * reusing it.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = null;
		try {
			// Many positions share one view, so it is removed from its current ViewPager before
			// being added again. An empty listviews throws here, the error is logged and null is
			// returned.
			int pos = position % listviews.size();
			view = listviews.get(pos);
			if (view.getParent() != null) {
				((ViewPager) view.getParent()).removeView(view);
			}
		} catch (Exception e) {
			MyLogUtil.LogE("instantiateItem=" + e.toString());
		} finally {
			if (view != null) {
				container.addView(view, 0);
			}
		}
		return view;
	}
	
}
