package cn.evledex.pns.control;

import android.content.Context;
import android.content.Intent;

import cn.evledex.pns.service.RPushService;

public class ServiceLauncher {

	/**
	 * 隐式 Intent 不能启动服务，指向本应用的 RPushService
	 */
	public static void startService(Context context, Intent intent) {
		intent.setClass(context, RPushService.class);
		context.startService(intent);
	}
}
