package com.velnenia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据布局高度变化判断软键盘弹出/收起：宽度不变而高度变小为弹出，变大为收起
 */
public class InputMethodRelativeLayout extends RelativeLayout {
	private OnSizeChangedListener onSizeChangedListener;

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListener listener) {
		this.onSizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 首次布局(oldh为0)和横竖屏切换(宽度变化)不算键盘变化
		if (onSizeChangedListener != null && oldh != 0 && w == oldw && h != oldh) {
			onSizeChangedListener.onKeyboardStateChanged(h < oldh);
		}
	}

	public interface OnSizeChangedListener {
		void onKeyboardStateChanged(boolean isShow);
	}
}
