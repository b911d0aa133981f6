/*
 * Persists the PNS service package name and a device identifier as string preferences through
 * PrefsUtils, each under a fixed key. RegistrationManager compares the stored device with the
 * current device id to detect a device change. init only keeps a context in appContext; the
 * accessors use the context passed to them.
 */
package cn.evledex.pns.control;

import android.content.Context;

import cn.evledex.pns.util.PrefsUtils;

/**
 * 负责保存本地用户信息 内容如下:
 * 
 * <pre>
 * - cn.evledex.pns.pkg_name:存放PNS服务包名
 * - cn.evledex.pns.device:存放设备标识
 * </pre>
 * 
 * 
 */
public class PackageStore {

	private static Context appContext = null;

	public static void init(Context context) {
		appContext = context;
	}

	/**
	 * 存储PNS的包名
	 * 
	 * @param context
	 * @param pkgName
	 */
	public static void setPkgName(Context context, String pkgName) {
		put(context, "cn.evledex.pns.pkg_name", pkgName);
	}

	public static String getPkgName(Context context) {
		return get(context, "cn.evledex.pns.pkg_name");
	}

	/**
	 * 存储DeviceId
	 * 
	 * @param context
	 * @param deviceId
	 */
	public static void setDevice(Context context, String deviceId) {
		put(context, "cn.evledex.pns.device", deviceId);
	}

	public static String getDevice(Context context) {
		return get(context, "cn.evledex.pns.device");
	}

	/**
	 * Every read and write goes through PrefsUtils, which decides the file used.
	 */
	private static void put(Context context, String key, String value) {
		PrefsUtils.putString(context, key, value);
	}

	private static String get(Context context, String key) {
		return PrefsUtils.getString(context, key);
	}

}
