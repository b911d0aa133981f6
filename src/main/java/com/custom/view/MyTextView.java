package com.custom.view;

import android.content.Context;

import com.talnevel.view.FloorTextView;

/**
 * 适配屏幕的TextView，与 com.talnevel.view.FloorTextView 相同：设置布局参数时按屏幕缩放一次
 */
public class MyTextView extends FloorTextView {

	public MyTextView(Context context) {
		super(context);
	}
}
