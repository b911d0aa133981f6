package com.velnenia.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 操作后收起软键盘
 */
public class QuickOptionUtil {

	/**
	 * 按被点击的 view 所在窗口收起软键盘，当前没有焦点时也有效
	 */
	public static void hide(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
