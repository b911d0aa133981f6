package cn.evledex.pns.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 配置写入与 Intent 投递
 */
public class PnsHelper {

	public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public static void putInt(SharedPreferences prefs, String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public static void putLong(SharedPreferences prefs, String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public static void putString(SharedPreferences prefs, String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * SDK 版本号
	 */
	public static short getVersion() {
		return (short) SdkInfo.getVersion();
	}

	/**
	 * 把 METHOD / STOP 请求直接交给本进程的推送服务处理
	 */
	public static void deliverIntent(Context context, Intent intent) {
		ServiceManager.getInstance(context).start(intent);
	}
}
