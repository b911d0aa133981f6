package com.velnenia.utils;

import android.content.Context;

import com.velnenia.widget.SimConfirmDialog;

/**
 * 办理费用确认框：提示合计费用，确定交给监听，由调用方关闭
 */
public class FeeConfirmDialog extends SimConfirmDialog {

	public FeeConfirmDialog(Context context,
			SimConfirmDialog.OnClickListener listener, int totalFee) {
		super(context, "本次办理费用合计" + totalFee + "元，确认办理吗？");
		setOnClickListener(listener);
	}
}
