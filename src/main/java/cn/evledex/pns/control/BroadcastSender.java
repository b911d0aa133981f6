/*
 * Builds and sends the SDK's intents: sync broadcasts, method requests (report, bind, auth, unbind
 * app), stop requests, received-message broadcasts and heartbeat scheduling. Method requests share
 * the METHOD action and carry a "method" extra, which RegistrationManager.handleIntent dispatches
 * on. buildBaseIntent adds an immutable PendingIntent created by this package and lets stopped
 * packages receive the intent. Some requests are pinned to this package with setPackage, some go
 * through PnsHelper.deliverIntent, and the bind action picks its path through DeliveryMode.
 */
package cn.evledex.pns.control;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import cn.evledex.pns.data.PNSApp;
import cn.evledex.pns.data.message.OpMessage;
import cn.evledex.pns.sdk.HeartbeatAlarm;

/**
 * 负责发送push sdk所有的广播
 * 
 * 
 */
public class BroadcastSender {

	/**
	 * 广播一个同步请求的信息,由客户端的同步广播接收器开处理同步任务
	 * 
	 * @param context
	 * @param message
	 */
	public static void broadcastSync(Context context, Parcelable message) {
		Intent sync = new Intent("cn.evledex.pns.intent.BIND_SYNC");
		sync.putExtra("sync_type", 0);
		sync.putExtra("sync_data", message);
		sync.putExtra("sync_status", 1);
		sync.putExtra("sync_from", context.getPackageName());
		// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped apps get this broadcast;
		// setFlags replaces any flags set before it.
		sync.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		context.sendBroadcast(sync);
	}

	/**
	 * 广播一个上报请求给上报执行器处理
	 * 
	 * @param context
	 */
	public static void broadcastReport(Context context) {
		// Report reuses the method_bind builder to get the appid and pkg_name extras, then
		// overwrites the method extra with "report", because putExtra on the same key replaces the
		// value.
		Intent intent = buildMethodIntent(context, "method_bind");
		intent.putExtra("method", "report");
		/*
		 * 设置包名
		 */
		intent.setPackage(context.getPackageName());

		context.sendBroadcast(intent);
	}
	
	
	/**
	 * 绑定操作
	 * 
	 * @param context
	 */
	public static void broadcastBindAction(Context context) {
		Intent intent = buildBaseIntent(context);
		intent.putExtra("method", "method_bind_action");
		// Unlike auth, the bind action is not pinned to this package; sendIntent decides between
		// direct delivery and a broadcast.
		sendIntent(context, intent);
	}

	/**
	 * 广播一个鉴权请求给鉴权执行器处理
	 * 
	 * @param context
	 */
	public static void broadcastAuthAction(Context context) {
		Intent intent = buildBaseIntent(context);
		intent.putExtra("method", "method_auth_action");
		/*
		 * 设置包名
		 */
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	 * 发送取消绑定应用的请求
	 * 
	 * @param context
	 */
	public static void broadcastUnbindApp(Context context,PNSApp pnsApp) {
		// Built without buildBaseIntent, so it has no "app" PendingIntent and no stopped-package
		// flag; the package name and app id come from pnsApp, which must be non-null.
		Intent intent = new Intent("cn.evledex.pns.intent.METHOD");
		intent.putExtra("method", "method_unbind_app");
		intent.putExtra("pkg_name", pnsApp.getPkgName());
		intent.putExtra("appid", pnsApp.getAppId());
		PnsHelper.deliverIntent(context, intent);
	}

	/**
	 * 发送停止服务的请求
	 * 
	 * @param context
	 */
	public static void broadcastStop(Context context) {
		Intent stop_intent = new Intent("cn.evledex.pns.intent.STOP");
		PnsHelper.deliverIntent(context, stop_intent);
	}

	public static void sendHeartBeat(Context context) {
		Logger.verbose("PNS_SDK", "sendHeartBeatBroadcast");
		// Despite its name, this method broadcasts nothing: it only sets the heartbeat alarm's
		// interval to 270.
		HeartbeatAlarm.getInstance(context).setInterval(
				270);
	}

	public static void broadcastMessage(final Context context,
			OpMessage message) {
		Intent intent = new Intent("cn.evledex.pns.intent.MESSAGE_ACTION");
		intent.putExtra("cn.evledex.extra_message", message);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * 申请方法调用
	 * <ul>
	 * <li>method:方法名</li>
	 * <li>appid:该应用的配置</li>
	 * </ul>
	 * 
	 * @param context
	 * @param method
	 */
	private static Intent buildMethodIntent(Context context, String method) {
		// Reads the login value that AuthPrefs.saveLoginInfo stores, from the same package-named
		// file in private mode. It defaults to an empty string and does not fall back to the app
		// id as AuthPrefs.getLoginValue does.
		String loginValue = context.getSharedPreferences(context.getPackageName(), 0)
				.getString("cn.evledex.pns.LONGIN_VALUE", "");

		Intent intent = buildBaseIntent(context);
		intent.putExtra("method", method);
		intent.putExtra("appid", loginValue);
		intent.putExtra("pkg_name", context.getPackageName());
		return intent;
	}

	private static Intent buildBaseIntent(Context context) {
		Intent intent = new Intent("cn.evledex.pns.intent.METHOD");
		Intent target = new Intent();
		target.setPackage(context.getPackageName());
		// The same request code 0 and the same package-only intent yield the same PendingIntent on
		// each call; FLAG_IMMUTABLE stops receivers from filling in its intent.
		PendingIntent out = PendingIntent.getBroadcast(context, 0,
				target, PendingIntent.FLAG_IMMUTABLE);
		intent.putExtra("app", out);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		return intent;
	}

	public static void sendIntent(final Context context, final Intent intent) {
		// The delivery path is chosen at call time, so changing DeliveryMode affects later sends.
		if(DeliveryMode.isDirect()) {
			PnsHelper.deliverIntent(context, intent);
		} else {
			context.sendBroadcast(intent);
		}
	}
	
}
