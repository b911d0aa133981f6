package com.velnenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 尺寸变化时通知OnSizeListener的ScrollView（例如软键盘弹出或收起）
 */
public class MyScrollView extends ScrollView {

	private OnSizeListener onSizeListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeListener(OnSizeListener onSizeListener) {
		this.onSizeListener = onSizeListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeListener != null) {
			onSizeListener.OnSize(w, h, oldw, oldh);
		}
	}

	public interface OnSizeListener {
		void OnSize(int w, int h, int oldw, int oldh);
	}
}
