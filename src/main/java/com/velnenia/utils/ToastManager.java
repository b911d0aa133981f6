/*
 * Shows short toasts in two ways. showToast posts a message to a static Handler, which reuses one
 * Toast. showToastNow reuses a second Toast and shows it directly on the calling thread. Both need
 * the static context field to hold an Activity; while it is null, nothing is shown.
 */
package com.velnenia.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastManager {
 
	public static Activity currcontext = null;
	public static Activity context = null;
	private static final String MSG_KEY_DATASTRING = "text";
	private static Toast mToast;
	private static Toast mToastNow;
	
	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that first loads this
	 * class. Messages with what 0 carry the text under the key text.
	 */
	public static Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (context != null) {
					//读取提示文字
					Bundle map = msg.getData();
					String toastStr = map.getString(MSG_KEY_DATASTRING);
					// One toast is reused: a new message replaces the text of the toast already
					// showing instead of stacking another.
					if (mToast == null) {
						mToast = Toast.makeText(context.getApplicationContext(), toastStr, Toast.LENGTH_SHORT);
					} else {
						mToast.setText(toastStr);
					}
					mToast.show();
				}
				break;
			}
		}
	};
	
	public static void showToast(String tips) {
		Message msg = errorHandler.obtainMessage(0);
		Bundle data = new Bundle();
		data.putString(MSG_KEY_DATASTRING, tips);
		msg.setData(data);
		errorHandler.sendMessage(msg);
	}
	
	/**
	 * Resolves the string resource on the caller's thread, so with a null context the message is
	 * dropped before it is posted.
	 */
	public static void showToast(int tipsid) {
		if (context != null) {
			String tips = context.getResources().getString(tipsid);

			Message msg = errorHandler.obtainMessage(0);
			Bundle data = new Bundle();
			data.putString(MSG_KEY_DATASTRING, tips);
			msg.setData(data);
			errorHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Bypasses the handler, so it must run on a thread that has a Looper, as Toast requires.
	 */
	public static void showToastNow(String toastStr){
		if (context != null) {
			if (mToastNow == null) {
				mToastNow = Toast.makeText(context.getApplicationContext(), toastStr, Toast.LENGTH_SHORT);
			} else {
				mToastNow.setText(toastStr);
			}
			mToastNow.show();
		}
	}
	
}
