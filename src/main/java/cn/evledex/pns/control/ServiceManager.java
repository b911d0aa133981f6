package cn.evledex.pns.control;

import android.content.Context;
import android.content.Intent;

import cn.evledex.pns.net.connection.PushConnection;
import cn.evledex.pns.sdk.HeartbeatAlarm;
import cn.evledex.pns.service.RPushService;

/**
 * 推送服务的核心：建立连接，处理心跳闹钟、METHOD 请求和 STOP
 */
public class ServiceManager {

	private static ServiceManager instance = null;

	private final Context context;

	private final RegistrationManager registration;

	private ServiceManager(Context context) {
		this.context = context;
		registration = new RegistrationManager(context);
	}

	public static synchronized ServiceManager getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 服务创建时调用；推送开关关闭时返回 false
	 */
	public boolean start() {
		if (isDisabled()) {
			return false;
		}
		ConnectionManager.connect(context, false, false);
		return true;
	}

	/**
	 * 处理一个送达服务的 Intent；返回 false 时服务停止
	 */
	public boolean start(Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if ("cn.evledex.pns.intent.STOP".equals(action)) {
			stop();
			return false;
		}
		if (isDisabled()) {
			return false;
		}
		if (intent != null && "OK".equals(intent.getStringExtra("AlarmAlert"))) {
			PushConnection connection = ConnectionManager.getInstance(context).getConnection();
			// 心跳超时，认为连接已断开
			if (connection == null || !connection.heartbeat()) {
				ConnectionManager.connect(context, false, true);
			}
		} else if ("cn.evledex.pns.intent.METHOD".equals(action)) {
			registration.handleIntent(intent);
		} else {
			ConnectionManager.connect(context, false, false);
		}
		return true;
	}

	private boolean isDisabled() {
		return "disabled".equals(PstPrefs.getSwitchState(context));
	}

	private void stop() {
		PstPrefs.setSwitchEnabled(context, false);
		HeartbeatAlarm.getInstance(context).cancelAlarm();
		shutdown();
		context.stopService(new Intent(context, RPushService.class));
	}

	/**
	 * 服务销毁：断开连接
	 */
	public static synchronized void shutdown() {
		ConnectionManager.close();
		instance = null;
	}
}
