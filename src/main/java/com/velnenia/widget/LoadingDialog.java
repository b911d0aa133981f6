package com.velnenia.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An alert dialog with a caller-given theme that outside touches do not dismiss.
 */
public class LoadingDialog extends AlertDialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
	}
}
