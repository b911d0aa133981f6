/*
 * Dispatches METHOD intents to auth, bind and unbind work. handleIntent ignores intents that have
 * another action or no method extra, then chooses a handler by the method string; unknown methods
 * do nothing. Auth sends a device-info packet on the current connection right away, while bind and
 * unbind tasks run on a shared executor. The two *_action checks read the AuthPrefs flags and
 * compare the current device id with the one in PackageStore. A device change clears the flag,
 * stores the new id and repeats the request.
 */
package cn.evledex.pns.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evledex.pns.bind.DeviceBindTask;
import cn.evledex.pns.bind.UnDeviceBindTask;
import cn.evledex.pns.net.connection.PushConnection;
import cn.evledex.pns.packet.BasePacket;
import cn.evledex.pns.util.DeviceUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 负责执行Intent加载的注册管理器
 * 
 * <pre>
 * 负责处理以下的注册操作:
 * method_auth:申请认证
 * method_bind:申请绑定
 * </pre>
 * 
 * 
 */
@SuppressWarnings("unused")
public class RegistrationManager {
	/**
	 * Captured at construction and passed to every task and preferences call.
	 */
	private Context context;

	/**
	 * 异步队列
	 */
	private static final BlockingQueue taskQueue = new LinkedBlockingQueue();
	/**
	 * 线程工厂
	 */
	private static final ThreadFactory threadFactory = new TaskThreadFactory();
	/**
	 * 执行器
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
			2, 3, 5, TimeUnit.SECONDS, taskQueue, threadFactory);

	public RegistrationManager(Context con) {
		this.context = con;
	}

	private void doAuth() {
		PushConnection connection = ConnectionManager.getInstance(context)
				.getConnection();
		// Without a live connection, the auth packet is not kept for later; only a debug line is
		// logged.
		if (connection != null && connection.isConnected()) {
			BasePacket authOpt = DeviceInfoHelper.buildDeviceInfo(context);
			connection.send(authOpt);
		} else {
			Logger.debug("RegistrationManager", "<<< on Auth Fail: connection is no connected ");
		}
	}

	/**
	 * 检查是否检查鉴权
	 */
	private void checkAuth() {
		Logger.debug("RegistrationManager", "<<< METHOD_Check_Auth: ");
		// When already authenticated, auth is repeated only if the device id has changed since it
		// was stored; otherwise nothing is sent.
		if (AuthPrefs.isAuthenticated(context)) {
			Logger.verbose("RegistrationManager", "\u5e94\u7528\u5df2\u8ba4\u8bc1\uff0c\u68c0\u67e5DeviceId\u662f\u5426\u6b63\u5e38");

			String deviceId = DeviceUtils.getDeviceId(context);
			String pushDeviceId = PackageStore
					.getDevice(context);
			// A missing stored device id never equals the current one, so it counts as a device
			// change.
			if (!deviceId.equals(pushDeviceId)) {
				// 设备更换,执行重新鉴权
				AuthPrefs.setAuthStatus(context, false);
				// The new id is stored before doAuth, so the next check sees a match even if this
				// auth is not sent.
				PackageStore.setDevice(context, DeviceUtils.getDeviceId(context));
				doAuth();
			}
		} else {
			doAuth();
		}
	}

	private void doBind() {
		Logger.debug("RegistrationManager", "<<< METHOD_BIND: ");
		// The static executor is shared by every instance and has 2 core threads. Its
		// LinkedBlockingQueue is unbounded, so further tasks wait in the queue instead of starting
		// a third thread.
		executor.execute(new DeviceBindTask(context));
	}

	/**
	 * 检查是否绑定
	 */
	private void checkBind() {
		Logger.debug("RegistrationManager", "<<< METHOD_CHECK_BIND: ");
		// Same device-change check as checkAuth, applied to the bind flag.
		if (AuthPrefs.isBound(context)) {

			Logger.verbose("RegistrationManager", "\u5e94\u7528\u5df2\u7ed1\u5b9a\uff0c\u68c0\u67e5\u7ed1\u5b9a\u662f\u5426\u6b63\u5e38");

			String deviceId = DeviceUtils.getDeviceId(context);
			String pushDeviceId = PackageStore
					.getDevice(context);
			if (!deviceId.equals(pushDeviceId)) {
				// 设备更换,执行重新绑定
				AuthPrefs.setBindStatus(context, false);
				PackageStore.setDevice(context,
						DeviceUtils.getDeviceId(context));

				doBind();
			}
		} else {
			doBind();
		}
	}

	private void doUnbind() {
		Logger.debug("RegistrationManager", "<<< METHOD_UNBIND: ");
		executor.execute(new UnDeviceBindTask(context));
	}
	
	private void doUnbindApp() {
		Logger.debug("RegistrationManager", "<<< METHOD_UNBIND_APP: ");
		// Runs the same UnDeviceBindTask as doUnbind; the intent's pkg_name and appid extras are
		// not passed on.
		executor.execute(new UnDeviceBindTask(context));
	}

	private void doReport() {
		// Only logs; a report request has no further effect here.
		Logger.debug("RegistrationManager", "<<< METHOD_REPORT");
	}

	/**
	 * 处理Intent,分发处理过程
	 * 
	 * @param intent
	 */
	public void handleIntent(Intent intent) {
		String action = intent.getAction();
		String method = intent.getStringExtra("method");
		// The intent needs both the METHOD action and a non-empty method extra; otherwise it is
		// dropped.
		if (!"cn.evledex.pns.intent.METHOD".equals(action)
				|| TextUtils.isEmpty(method)) {
			return;
		}

		// The method names match those BroadcastSender puts in the "method" extra, such as
		// method_auth_action, method_bind_action, method_unbind_app and report.
		if ("method_auth".equals(method)) {
			doAuth();
		} else if (method.equals("method_auth_action")) {
			checkAuth();
		} else if ("method_bind".equals(method)) {
			doBind();
		} else if (method.equals("method_bind_action")) {
			checkBind();
		} else if ("method_unbind".equals(method)) {
			doUnbind();
		} else if ("method_unbind_app".equals(method)) {
			doUnbindApp();
		} else if ("report".equals(method)) {
			doReport();
		}
	}

}
