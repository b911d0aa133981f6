package com.velnenia.enterance.Fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 广告轮播用的ViewPager：调用方把触摸事件交给getGestureDetector()，
 * 单击（点下后未滑动即抬起）时以当前页的位置通知onSimpleClickListener
 */
public class MyViewPager extends ViewPager {

	private onSimpleClickListener simpleClickListener;
	private final GestureDetector gestureDetector;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (simpleClickListener != null) {
					simpleClickListener.setOnSimpleClickListenr(getCurrentItem());
				}
				return true;
			}
		});
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public void setOnSimpleClickListener(onSimpleClickListener listener) {
		simpleClickListener = listener;
	}

	public interface onSimpleClickListener {
		void setOnSimpleClickListenr(int position);
	}
}
