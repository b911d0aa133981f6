/*
 * Stores authentication and binding state in the preferences file named after the package, opened
 * in multi-process mode so other processes read the same values. saveLoginInfo writes the login
 * type, the login value (the app id) and the device id in one commit. getLoginValue reads the
 * login value back. Auth, bind and debug are boolean keys written through PnsHelper and read with
 * a default of false.
 */
package cn.evledex.pns.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.evledex.pns.util.AppIdUtil;
import cn.evledex.pns.util.DeviceUtils;

/**
 * 负责保存认证的配置数据
 * 
 * 
 */
@SuppressWarnings("static-access")
public final class AuthPrefs {

	/**
	 * Every accessor reopens the file by package name, so these keys share one file with
	 * BroadcastSender.buildMethodIntent, which reads LONGIN_VALUE from it.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_MULTI_PROCESS);
	}

	/**
	 * 持久化登录信息
	 * 
	 * @param context
	 */
	public static void saveLoginInfo(Context context) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("cn.evledex.pns.LONGIN_TYPE", 0);
		editor.putString("cn.evledex.pns.LONGIN_VALUE", AppIdUtil.getAppId(context));
		editor.putString("cn.evledex.pns.DEVICED_ID", DeviceUtils.getDeviceId(context));
		// commit writes synchronously, so the values are stored before the method returns.
		editor.commit();
	}

	public static String getLoginValue(Context context) {
		String loginValue = getPrefs(context).getString(
				"cn.evledex.pns.LONGIN_VALUE", "");
		// A missing or empty value, e.g. before saveLoginInfo has run, falls back to the live app
		// id; that fallback is not written back.
		if (TextUtils.isEmpty(loginValue)) {
			loginValue = AppIdUtil.getAppId(context);
		}

		return loginValue;
	}

	/**
	 * 保存鉴权的状态
	 * 
	 * @param context
	 * @param status
	 */
	public static void setAuthStatus(Context context, boolean status) {
		PnsHelper.putBoolean(getPrefs(context), "auth_status", status);
	}

	public static boolean isAuthenticated(Context context) {
		return getPrefs(context).getBoolean("auth_status",
				false);
	}

	/**
	 * 
	 * @param context
	 * @return 是否绑定
	 */
	public static boolean isBound(Context context) {
		return getPrefs(context).getBoolean("bind_status", false);
	}

	/**
	 * 保存绑定的状态
	 * 
	 * @param context
	 * @param status
	 */
	public static void setBindStatus(Context context, boolean status) {
		PnsHelper.putBoolean(getPrefs(context), "bind_status", status);
	}

	public static void setDebug(Context context, boolean status) {
		PnsHelper.putBoolean(getPrefs(context), "debug", status);
	}

	public static boolean isDebug(Context context) {
		return getPrefs(context).getBoolean("debug", false);
	}

}
