/*
 * Holds push-service state in the "pst" preferences file, opened in multi-process mode: a restart
 * marker under nd_restart, a switch state under s_e and a heartbeat value under h. Turning the
 * switch from disabled to enabled also sets the restart marker, so isNdRestarted then reports
 * true.
 */
package cn.evledex.pns.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储push侧保存状态的文件类
 * 
 * <pre>
 * 说明: 本类负责保存push服务侧的持久化文件
 * </pre>
 * 
 * 
 */
public final class PstPrefs {
	public final static String PRE_FILE_NAME = "pst";

	public static SharedPreferences getPrefs(Context context, int mode) {
		return context.getSharedPreferences(PRE_FILE_NAME, mode);
	}

	private static SharedPreferences getStatePrefs(Context context) {
		return getPrefs(context, Context.MODE_MULTI_PROCESS);
	}

	/**
	 * restart true stores 0; false stores the current version. Example with version 29: after
	 * setNdRestart(true), isNdRestarted reads 0 < 29, which is true; after setNdRestart(false), 29
	 * < 29 is false.
	 */
	public static void setNdRestart(Context context, boolean restart) {
		short num = PnsHelper.getVersion();
		
		short ndRestrt = restart ? 0 : num;
		PnsHelper.putInt(getStatePrefs(context), "nd_restart", ndRestrt);
	}

	public static boolean isNdRestarted(Context context) {
		int num = getStatePrefs(context).getInt("nd_restart", 0);
		return PnsHelper.getVersion() > num;
	}

	public static void setSwitchEnabled(Context context, boolean enabled) {
		String value = "disabled";
		if (enabled) {
			String before = getSwitchState(context);
			// Only a stored "disabled" triggers the restart marker; a first enable from "default"
			// does not.
			if ("disabled".equals(before)) {
				setNdRestart(context, true);
			}
			value = "enabled";
		}
		PnsHelper.putString(getStatePrefs(context), "s_e", value);
	}

	public static String getSwitchState(Context context) {
		// "default" means the switch has never been set.
		return getStatePrefs(context).getString("s_e", "default");
	}

	public static void setHeartbeat(Context context, long time) {
		PnsHelper.putLong(getStatePrefs(context), "h", time);
	}

	public static long getHeartbeat(Context context) {
		return getStatePrefs(context).getLong("h", 0L);
	}

	public static void clearHeartbeat(Context context) {
		getStatePrefs(context).edit().remove("h").commit();
	}
}
