package cn.evledex.pns.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，文件 cn.evledex.pns
 */
public class PrefsUtils {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("cn.evledex.pns", Context.MODE_MULTI_PROCESS);
	}

	public static void putString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}
}
