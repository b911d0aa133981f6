/*
 * Lists business items grouped into titled sections, with a header that stays pinned at the top of
 * a PinnedHeaderListView. The caller supplies the items plus parallel lists of section titles and
 * each section's first row position; the SectionIndexer methods map between rows and sections with
 * these, and getView and the pinned-header callbacks both build on that mapping. onScroll drives
 * the pinned header by passing the first visible row to the list.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velnenia.model.BusinessItem;
import com.velnenia.utils.AsynImageLoader;
import com.velnenia.widget.PinnedHeaderListView;
import com.brarodor.sjyyt.R;

import java.util.Arrays;
import java.util.List;

public class BusinessAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener, SectionIndexer {
	private int mLocationPosition = -1;
	private List<BusinessItem> mData;
	
	private LayoutInflater inflater;

	/**
	 * section data
	 */
	private List<String> mSections;
	/**
	 * position of every section
	 */
	private List<Integer> mPositions;

	/**
	 * positions must be ascending, hold one entry per section title and start at 0, since
	 * getSectionForPosition binary-searches them.
	 */
	public BusinessAdapter(Context context, List<BusinessItem> data,
			List<String> sections, List<Integer> positions) {
		inflater = LayoutInflater.from(context);
		mData = data;
		mSections = sections;
		mPositions = positions;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 0: header hidden, 1: header visible, 2: header pushed up by the next section
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0) {
			return 0;
		}

		// mLocationPosition is only ever set to -1, so any non-negative position takes this branch
		// and gets 1 or 2. With section starts [0, 3, 7], row 6 is the last row before section 2
		// and returns 2, pushing the header up; row 7 has no next section and returns 1.
		if (mLocationPosition != position) {
			mLocationPosition = -1;
			int realPosition = position;
			int section = getSectionForPosition(realPosition);
			int nextSectionPosition = this
					.getPositionForSection(section + 1);
			if (nextSectionPosition != -1
					&& realPosition == nextSectionPosition - 1) {
				return 2;
			}
			return 1;
		}
		return 0;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {

		int realPosition = position;
		int section = getSectionForPosition(realPosition);
		String title = (String) getSections()[section];
		((TextView) header.findViewById(R.id.header_text)).setText(title);

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.business_item, null);
		}
		LinearLayout mHeaderParent = (LinearLayout) convertView
				.findViewById(R.id.header_parent);
		TextView mHeaderText = (TextView) mHeaderParent
				.findViewById(R.id.header_text);

		// Only the first row of each section shows the inline header; it is hidden on every other
		// row, including recycled ones.
		if (getPositionForSection(section) == position) {
			mHeaderParent.setVisibility(View.VISIBLE);
			mHeaderText.setText(mSections.get(section));

		} else {
			mHeaderParent.setVisibility(View.GONE);
		}

		BusinessItem businessItem = mData.get(position);
		final ImageView business_icon = (ImageView) convertView
				.findViewById(R.id.business_icon);
		Bitmap bitmap = null;
		// The placeholder and the URL tag are set before loading so a recycled row drops its old
		// icon; the callback applies its bitmap only while the tag still equals this row's URL,
		// since the view may have been reused for another item by then.
		business_icon.setImageResource(R.drawable.default_image);
		final String iconUrl = businessItem.getAndroidIcon();
		business_icon.setTag(iconUrl);
		if (businessItem.getAndroidIcon() != null
				&& !"".equals(businessItem.getAndroidIcon())) {
			bitmap = AsynImageLoader.getInstance().loadImageAsyn(
					businessItem.getAndroidIcon(), new AsynImageLoader.ImageCallback() {

						@Override
						public void loadImage(String path, Bitmap bitmap) {
							if (business_icon != null && bitmap != null
									&& iconUrl.equals(business_icon.getTag())) {
								business_icon.setImageBitmap(bitmap);
							}

						}
					}, 2);
		}
		// A non-null return from the loader is applied at once instead of waiting for the
		// callback.
		if (bitmap != null) {
			business_icon.setImageBitmap(bitmap);
		}
		TextView item_title = (TextView) convertView
				.findViewById(R.id.item_title);
		item_title.setText(businessItem.getMarketname());
		TextView item_content = (TextView) convertView
				.findViewById(R.id.item_content);
		item_content.setText(businessItem.getShortdesc());
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView)
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
	}

	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mSections.size()) {
			return -1;
		}

		return mPositions.get(section);
	}

	/**
	 * 获得该postion所属得section
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}

		// Arrays.binarySearch returns the index on an exact hit, otherwise -(insertion point) - 1,
		// so -index - 2 is the section whose start precedes the position. With starts [0, 3, 7],
		// position 5 gives -3 and then section 1.
		int index = Arrays.binarySearch(mPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}


}
