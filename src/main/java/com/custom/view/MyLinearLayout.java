package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talnevel.view.FloorLinearLayout;

/**
 * 适配屏幕的LinearLayout，与 com.talnevel.view.FloorLinearLayout 相同：设置布局参数时按屏幕缩放一次
 */
public class MyLinearLayout extends FloorLinearLayout {

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
