package com.velnenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brarodor.sjyyt.R;

/**
 * 分组列表，当前分组的标题固定在顶部，下一个分组到来时把它顶上去。
 * 标题的内容和状态由实现 PinnedHeaderAdapter 的适配器决定，适配器在 onScroll 中调用 configureHeaderView。
 */
public class PinnedHeaderListView extends ListView {

	/** 适配器返回的标题状态 */
	private static final int PINNED_HEADER_GONE = 0;
	private static final int PINNED_HEADER_VISIBLE = 1;
	private static final int PINNED_HEADER_PUSHED_UP = 2;
	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.pinned_header, this, false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		mHeaderViewWidth = mHeaderView.getMeasuredWidth();
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
		configureHeaderView(getFirstVisiblePosition());
	}

	/** 按第一个可见项的位置摆放固定标题 */
	public void configureHeaderView(int position) {
		if (mAdapter == null || getAdapter().getCount() == 0) {
			mHeaderViewVisible = false;
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			placeHeader(0);
			break;
		case PINNED_HEADER_PUSHED_UP:
			// 本组最后一项的底边低于标题高度时，标题随它上移并渐隐
			View first = getChildAt(0);
			int y = 0;
			if (first != null && first.getBottom() < mHeaderViewHeight) {
				y = first.getBottom() - mHeaderViewHeight;
			}
			int alpha = mHeaderViewHeight > 0 ? MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight : MAX_ALPHA;
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			placeHeader(y);
			break;
		}
	}

	private void placeHeader(int y) {
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
		}
		mHeaderViewVisible = true;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/** 提供固定标题的适配器 */
	public interface PinnedHeaderAdapter {
		/** 0 不显示，1 显示在顶部，2 被下一组顶起 */
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}
}
