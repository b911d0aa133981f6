package com.velnenia.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarodor.sjyyt.R;

/**
 * Pull to refresh and load more, as the lists of offers and messages use them.
 */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private int refreshes, loads;

	private final Context context = RuntimeEnvironment.getApplication();

	private XListView list() {
		XListView list = new XListView(context, null);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 480);
		return list;
	}

	private static void pull(XListView list, float distance) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, distance, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, distance, 0));
	}

	@Test
	public void refreshesOnlyAfterAPullPastTheHeaderAndOnceUntilStopped() {
		XListView list = list();
		pull(list, 50);
		assertEquals("short pull", 0, refreshes);
		pull(list, 300);
		assertEquals(1, refreshes);
		pull(list, 300);
		assertEquals("still refreshing", 1, refreshes);
		list.stopRefresh();
		pull(list, 300);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerLoadsMoreOnlyWhenEnabledAndOnceUntilStopped() {
		XListView list = list();
		View footer = list.findViewById(R.id.xlistview_footer_hint_textview);
		footer.performClick();
		assertEquals("load not enabled", 0, loads);
		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);
	}
}
