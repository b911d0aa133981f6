package cn.evledex.pns.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evledex.pns.control.Logger;
import cn.evledex.pns.control.PushSyncPrefs;
import cn.evledex.pns.data.AOEMessage;
import cn.evledex.pns.data.message.PNSMessage;
import cn.evledex.pns.packet.PushMessage2;
import cn.evledex.pns.report.ReportManager;

import java.util.Arrays;

/**
 * 把推送消息交给应用
 * 
 * <pre>
 * 收到的包: cn.evledex.pns.intent.MESSAGE + AOEMessage，由 MessageReceiver 按 pushMode 分发
 * 通知、广播、混合消息: cn.evledex.pns.intent.{NOTICE|BROADCAST|COMPLEX|模块号} + PNSMessage，到 onComplexMessage
 * </pre>
 */
public class MessageDispatcher {

	private static final String ACTION_PREFIX = "cn.evledex.pns.intent.";

	/**
	 * 消息的 uid 在本机绑定列表中时 isBind 为 1
	 */
	public static void dispatch(Context context, PushMessage2 packet) {
		AOEMessage message = new AOEMessage().fromPacket(packet);
		String bound = "," + PushSyncPrefs.getU2(context);
		message.setIsBind(bound.contains("," + message.getUid() + ",") ? (byte) 1 : (byte) 0);
		String pkgName = TextUtils.isEmpty(message.getPkgName()) ? context.getPackageName() : message.getPkgName();
		send(context, ACTION_PREFIX + "MESSAGE", message, pkgName);
	}

	public static void dispatchNotice(Context context, int appVersion, AOEMessage message) {
		send(context, ACTION_PREFIX + "NOTICE", message, context.getPackageName());
	}

	public static void dispatchBroadcast(Context context, AOEMessage message) {
		send(context, ACTION_PREFIX + "BROADCAST", message, context.getPackageName());
	}

	public static void dispatchNoUid(Context context, AOEMessage message) {
		send(context, ACTION_PREFIX + "COMPLEX", message, context.getPackageName());
	}

	public static void dispatchComplex(Context context, AOEMessage message, String moduleId) {
		send(context, ACTION_PREFIX + moduleId, message, context.getPackageName());
	}

	/**
	 * 消息被点击：上报 msgId
	 */
	public static void dispatchClick(Context context, String appId, String msgId) {
		ReportManager.getInstance(context).reportMessage(msgId, appId);
	}

	/**
	 * SDK 不保存已展示的消息，删除只记日志
	 */
	public static void dispatchDelete(Context context, String appId, String msgId) {
		Logger.debug("MessageDispatcher", "message deleted, msgId = " + msgId);
	}

	private static void send(Context context, String action, PNSMessage message, String pkgName) {
		Intent intent = new Intent(action);
		intent.putExtra("cn.evledex.extra_message", message);
		intent.setPackage(pkgName);
		context.sendBroadcast(intent);
	}
}
