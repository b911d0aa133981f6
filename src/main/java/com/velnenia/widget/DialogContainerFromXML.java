/*
 * Shows a dialog whose content is a layout resource id, given at construction or swapped later. It
 * uses the commondialog theme, closes on an outside touch, and its back key can be switched off.
 */
package com.velnenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.brarodor.sjyyt.R;

public class DialogContainerFromXML extends Dialog {

	private int mLayout = 0;// 默认
	private boolean mBackEnable = true;


	public DialogContainerFromXML(Context context, int LayoutId) {
		super(context, R.style.commondialog);

		mLayout = LayoutId;

	}

	@Override
	public void onBackPressed() {
		if (mBackEnable) {
			super.onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(mLayout);
		this.setCanceledOnTouchOutside(true);
	}
	/**
	 * Replaces the content at once, and a later onCreate reuses this new id.
	 */
	public void setDialogView(int LayoutId) {
		mLayout = LayoutId;
		setContentView(mLayout);
	}

	public void EnableBackPressed(boolean Enable) {
		mBackEnable = Enable;
	}

}
