package cn.zj.pay.chinamobile.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中的列表。高度由调用方按行数设置（setListViewHeightBasedOnChildren），
 * 触摸时由调用方让外层ScrollView暂停拦截。
 */
public class InnerListView extends ListView {

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
