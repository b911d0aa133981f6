package cn.evledex.pns.status;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.evledex.pns.service.PushReceiver;

/**
 * 运行期监听网络变化和解锁（Android 7 起清单里的 CONNECTIVITY_ACTION 不再送达），由 PushReceiver 恢复推送服务
 */
public class StatusManager {

	private static StatusManager instance = null;

	private boolean started = false;

	public static synchronized StatusManager getInstance() {
		if (instance == null) {
			instance = new StatusManager();
		}
		return instance;
	}

	public synchronized void start(Context context) {
		if (started) {
			return;
		}
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.getApplicationContext().registerReceiver(new PushReceiver(), filter);
		started = true;
	}
}
