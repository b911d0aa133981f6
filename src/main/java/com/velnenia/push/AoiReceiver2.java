package com.velnenia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenia.utils.MyLogUtil;

public class AoiReceiver2 extends BroadcastReceiver {
	
	public void onReceive(Context context, Intent intent) {
		MyLogUtil.LogD("AOEDemoActivity", "push:onReceive");
		// Only this private wake-up action is logged as valid; getAction() must not be null here,
		// or equals throws.
		if (intent.getAction().equals("com.aoe.action.WAKEUP_APP_REBIND")) {	// App private action
			MyLogUtil.LogD("AOEDemoActivity", "push:onReceive valid");
		}
	}
}
