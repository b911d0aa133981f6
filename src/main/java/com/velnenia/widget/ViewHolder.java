package com.velnenia.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存：按id查找的子控件存在convertView的tag里，复用行时不再findViewById
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static View getView(View convertView, int id) {
		SparseArray<View> views = (SparseArray<View>) convertView.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			convertView.setTag(views);
		}
		View child = views.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			views.put(id, child);
		}
		return child;
	}
}
