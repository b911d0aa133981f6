package cn.evledex.pns.control;

import android.content.Context;
import android.content.Intent;

/**
 * SDK 版本与广播入口
 */
public class SdkInfo {

	private static final int VERSION = 29;

	public static int getVersion() {
		return VERSION;
	}

	/**
	 * PushReceiver 收到的其余广播（METHOD、STOP 等）
	 */
	public static void handleIntent(Context context, Intent intent) {
		PnsHelper.deliverIntent(context, intent);
	}
}
