/*
 * Adapts a list of Person rows into an alphabetic list split into sections, with a header that
 * pins to the top while scrolling. The caller supplies parallel lists of section titles and
 * section start positions. The positions must be ascending, because section lookups binary-search
 * them. getView, getPinnedHeaderState and configurePinnedHeader all get their section data from
 * getSectionForPosition and getPositionForSection. onScroll passes the first visible row to
 * PinnedHeaderListView, which then queries this adapter again.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velnenia.activity.SafeNumDialActivity;
import com.velnenia.model.Person;
import com.velnenia.widget.PinnedHeaderListView;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SafeNumAddressBookAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener,
		SectionIndexer {
	private Context context;
	private List<Person> list;
	private List<String> mSections;
	private List<Integer> mPositions;
	private ArrayList<JSONObject> sim_json;
	/**
	 * Row treated as the current pinned-header location: getPinnedHeaderState returns 0 for it and
	 * otherwise resets it to -1.
	 */
	private int mLocationPosition = -1;

	public SafeNumAddressBookAdapter(Context context, List<Person> list,
			List<String> sections, List<Integer> positions) {
		this.context = context;
		this.list = list;
		this.mSections = sections;
		this.mPositions = positions;
	}

	public int getCount() {
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	public Object getItem(int arg0) {
		// When the list is null or empty this returns Integer 0 rather than a Person.
		return (list != null && list.size() > 0) ? list.get(arg0) : 0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	class ViewHolder {
		TextView tv_name_phone_sim;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_safe_num_address, null);
			mHolder.tv_name_phone_sim = (TextView) convertView
					.findViewById(R.id.tv_name_phone_sim);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		int sectionNumber = this.getSectionForPosition(position);
		LinearLayout head_parent = (LinearLayout) convertView
				.findViewById(R.id.header_parent);
		TextView mHeaderText = (TextView) head_parent
				.findViewById(R.id.header_text);
		// The inline header shows only on the row where its section starts, so each title appears
		// once in the scrolled list.
		if (this.getPositionForSection(sectionNumber) == position) {
			head_parent.setVisibility(View.VISIBLE);
			mHeaderText.setText(mSections.get(sectionNumber));
			// a filtered list shows no section headers
			if (list.size() < SafeNumDialActivity.contactList.size()) {
				head_parent.setVisibility(View.GONE);
			}
		} else {
			head_parent.setVisibility(View.GONE);
		}
		Person person = list.get(position);
		if (person.getName() != null) {
			mHolder.tv_name_phone_sim.setText(person.getName());
		}
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Any out-of-range section gives -1, including section+1 past the last one;
		// getPinnedHeaderState reads that as having no next section.
		return section >= 0 && section < mSections.size() ? (mPositions
				.get(section)) : -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// Example with positions [0, 5, 9] and position 7: binarySearch returns -(2)-1 = -3, and
		// -(-3)-2 = 1, so row 7 belongs to section 1; an exact hit such as 5 returns its own
		// index.
		int index = Arrays.binarySearch(mPositions.toArray(), position);
		// not a section start: take the section that begins before it
		if (index < 0) {
			index = -index - 2;
		}
		return index;
	}

	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView gets header updates; scroll events from other list types are
		// ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public int getPinnedHeaderState(int position) {
		int realPosition = position;
		if (realPosition < 0
				|| (mLocationPosition != -1 && mLocationPosition == realPosition)) {
			return 0;
		}
		mLocationPosition = -1;
		int section = getSectionForPosition(realPosition);
		// Example with positions [0, 5, 9]: rows 4 and 8 sit just before the next section start
		// and return 2; row 10 has no next section (-1) and returns 1.
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1
				&& realPosition == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
		int section = getSectionForPosition(realPosition);
		// The position must lie inside the list, since -1 from getSectionForPosition cannot index
		// the sections array.
		String title = (String) getSections()[section];
		((TextView) header.findViewById(R.id.header_text)).setText(title);
	}

}
