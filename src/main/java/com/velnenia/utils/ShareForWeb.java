/*
 * A variant of AllShareDialog that only changes the layout, to share_for_webview. The short
 * constructors supply the forWebview style and a null listener. They then pass either a code, or a
 * url and an iconUrl, on to the matching superclass constructor.
 */
package com.velnenia.utils;

import android.content.Context;

import com.brarodor.sjyyt.R;

public class ShareForWeb extends AllShareDialog {

	public ShareForWeb(Context context, String num, String content, String title, String code) {
		this(context, R.style.forWebview, null, num, content, title,
				code);
	}

	public ShareForWeb(Context context, String num, String content, String title,String url,String iconUrl) {
		this(context, R.style.forWebview,null, num, content, title, url, iconUrl);
	}
	
	public ShareForWeb(Context context, int theme,
			AllShareListener shareListener, String num, String content,
			String title, String code) {
		super(context, theme, shareListener, num, content, title,
				code);
	}

	public ShareForWeb(Context context, int theme,
			AllShareListener shareListener, String num, String content,
			String title, String url, String iconUrl) {
		super(context, theme, shareListener, num, content, title, url, iconUrl);
	}

	@Override
	protected int getLayout() {
		return R.layout.share_for_webview;
	}
}
