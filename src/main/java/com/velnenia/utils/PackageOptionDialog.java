package com.velnenia.utils;

import android.content.Context;

import com.velnenia.model.Choose4gZuZhuang;
import com.brarodor.sjyyt.R;

/**
 * 4G自选套餐的办理确认框，即 Zixuan4gConfirmDialog 的 update_dialog 样式
 */
public class PackageOptionDialog extends Zixuan4gConfirmDialog {

	public PackageOptionDialog(Context context,
			Zixuan4gConfirmListener listener, Choose4gZuZhuang choose4gZuZhuang) {
		super(context, R.style.update_dialog, listener, choose4gZuZhuang);
	}
}
