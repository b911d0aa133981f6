package cn.evledex.pns.control;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.evledex.pns.net.connection.PushConnection;

/**
 * 持有本进程唯一的推送连接
 */
public class ConnectionManager {

	private static ConnectionManager instance = null;

	private final Context context;

	private PushConnection connection;

	private ConnectionManager(Context context) {
		this.context = context;
	}

	public static synchronized ConnectionManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectionManager(context.getApplicationContext());
		}
		return instance;
	}

	public PushConnection getConnection() {
		return connection;
	}

	/**
	 * 建立推送连接，须在有 Looper 的线程调用
	 * 
	 * @param startService
	 *            同时启动推送服务，心跳闹钟由它处理
	 * @param reconnect
	 *            关闭已有连接并重新连接
	 */
	public static void connect(Context context, boolean startService, boolean reconnect) {
		if (startService) {
			Intent intent = new Intent("cn.evledex.pns.intent.START");
			intent.putExtra("method", "start");
			Intent target = new Intent();
			target.setPackage(context.getPackageName());
			intent.putExtra("app", PendingIntent.getBroadcast(context, 0, target, PendingIntent.FLAG_IMMUTABLE));
			ServiceLauncher.startService(context, intent);
		}
		getInstance(context).open(reconnect);
	}

	private synchronized void open(boolean reconnect) {
		if (connection == null) {
			connection = new PushConnection(context);
		} else if (reconnect) {
			connection.handler.removeCallbacksAndMessages(null);
			connection.disconnect();
		} else {
			return;
		}
		connection.scheduleConnect();
	}

	/**
	 * 已连接时，用刚保存的登录信息重新鉴权
	 */
	public static void refresh(Context context) {
		PushConnection current = getInstance(context).connection;
		if (current != null && current.isConnected()) {
			BroadcastSender.broadcastAuthAction(context);
		}
	}

	/**
	 * 断开并丢弃连接，取消等待中的重连
	 */
	static synchronized void close() {
		if (instance != null && instance.connection != null) {
			instance.connection.handler.removeCallbacksAndMessages(null);
			instance.connection.disconnect();
		}
		instance = null;
	}
}
